/*
 * Declares a function from input to result whose apply may throw the exception type TException.
 */
package unnamed;

public interface ThrowingFunction<TInput, TResult, TException extends Throwable> {
    TResult apply(TInput input) throws TException;
}
