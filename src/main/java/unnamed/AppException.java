/*
 * Unchecked exception with a message and optionally the cause that triggered it.
 */
package unnamed;

public class AppException extends RuntimeException {

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

}
