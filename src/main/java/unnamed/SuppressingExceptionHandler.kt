/*
 * ErrorHandler whose handleError ignores both throwables it receives.
 */
package unnamed

open class SuppressingExceptionHandler : ErrorHandler() {
    override fun handleError(cause: Throwable, exception: Throwable) {}
}
