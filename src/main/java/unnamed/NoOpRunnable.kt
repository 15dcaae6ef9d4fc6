/*
 * Rx Action whose run does nothing, passed as a completion handler.
 */
package unnamed

import io.reactivex.functions.Action

class NoOpRunnable : Action {
    override fun run() {
        // NO-OP
    }
}
