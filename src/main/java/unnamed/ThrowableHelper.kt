/*
 * Gives Java callers a static addSuppressed that forwards to ThrowableHelperBase.
 */
package unnamed

object ThrowableHelper : ThrowableHelperBase() {
    @JvmStatic
    fun addSuppressed(main: Throwable?, error: Throwable?) {
        ThrowableHelperBase.addSuppressed(main, error)
    }
}
