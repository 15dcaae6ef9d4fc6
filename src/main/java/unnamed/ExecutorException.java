package unnamed;

/**
 * Wraps an exception thrown by an Executor.
 */
public class ExecutorException extends RuntimeException {

    /**
     * The message is fixed; the original exception stays reachable through getCause.
     */
    public ExecutorException(Exception cause) {
        super("An exception was thrown by an Executor", cause);
    }
}
