/*
 * Runs each submitted task on the Android main thread through a main-Looper Handler.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainThreadExecutor : Executor {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        mainHandler.post(command)
    }
}
