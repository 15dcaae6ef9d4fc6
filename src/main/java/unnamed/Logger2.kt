package unnamed

import java.util.Stack

/**
 * Every call does nothing unless debugEnabled is true, and that flag is fixed once from
 * BuildConfig at init.
 */
object Logger2 {

    private var debugEnabled: Boolean = false

    private val stackTrace: Stack<String> = Stack()

    val isDebugEnabled: Boolean
        get() = debugEnabled

    init {
        debugEnabled = !BuildConfig.DEBUG
    }

    @JvmStatic
    fun logDebug(msg: String) {
        if (debugEnabled) {
            val trace = buildCallerMessage(msg)
        }
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        if (debugEnabled) {
        }
    }

    @JvmStatic
    fun logInfo(msg: String) {
        if (debugEnabled) {
            val trace = buildCallerMessage(msg)
        }
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        if (debugEnabled) {
        }
    }

    @JvmStatic
    fun logWarning(msg: String) {
        if (debugEnabled) {
            val trace = buildCallerMessage(msg)
        }
    }

    @JvmStatic
    fun logWarning(tag: String, msg: String) {
        if (debugEnabled) {
        }
    }

    @JvmStatic
    fun logVerbose(tag: String, msg: String) {
        if (debugEnabled) {
        }
    }

    @JvmStatic
    fun logError(tag: String, s: String, thr: Throwable) {
        if (debugEnabled) {
            val trace = buildCallerMessage("")
        }
    }

    @JvmStatic
    fun logThrowable(e: Throwable) {
        // Stack traces are printed only while debugEnabled is true.
        if (debugEnabled) {
            e.printStackTrace()
        }
    }

    private fun buildCallerMessage(s: String): String {
        var b = StringBuilder()
        // Index 2 skips buildCallerMessage and the log method, giving the caller. Example:
        // Foo.bar(): followed by the message.
        val caller = Throwable().fillInStackTrace().stackTrace[2]
        val message = b.append(caller.className).append(".").append(caller.methodName).append(
            "(): \n"
        ).append(s).toString()
        return message
    }
}
