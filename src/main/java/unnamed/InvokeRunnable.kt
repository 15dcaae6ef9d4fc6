/*
 * Adapts a Kotlin function into a Runnable that calls it in run().
 */
package unnamed

private class InvokeRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
