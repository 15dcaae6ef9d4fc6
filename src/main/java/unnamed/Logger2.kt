/*
 * Provides one logging object gated by a debug flag copied once from BuildConfig.DEBUG when the
 * object initialises. The typealiases and top-level functions all reach this same object, and
 * short names such as d, v, info and warn forward to the full level methods, so every path checks
 * the same flag.
 */
package unnamed

import java.util.Stack

typealias Log = Logger2
typealias LogUtils = Logger2
typealias AppLog = Logger2
typealias LogUtil = Logger2
typealias DebugLog = Logger2
typealias WebLogger = Logger2

fun logVerbose(tag: String, msg: String) = Logger2.logVerbose(tag, msg)

fun logDebug(tag: String, msg: String) = Logger2.logDebug(tag, msg)

fun logWarning(tag: String, msg: String) = Logger2.logWarning(tag, msg)

object Logger2 {

    private var debugEnabled: Boolean = false

    private val stackTrace: Stack<String> = Stack()

    val isDebugEnabled: Boolean
        get() = debugEnabled

    init {
        debugEnabled = BuildConfig.DEBUG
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
        if (debugEnabled) {
            // Prints the trace only when the debug flag is set; otherwise the throwable is dropped
            // silently.
            e.printStackTrace()
        }
    }

    // Names the callers use for the calls above.
    @JvmStatic
    fun log(msg: String) = logDebug(msg)

    @JvmStatic
    fun log(tag: String, msg: String) = logVerbose(tag, msg)

    fun d(tag: String, msg: String) = logDebug(tag, msg)

    fun v(tag: String, msg: String) = logVerbose(tag, msg)

    fun info(msg: String) = logInfo(msg)

    fun warn(msg: String) = logWarning(msg)

    fun printStackTrace(e: Throwable) = logThrowable(e)

    private fun buildCallerMessage(s: String): String {
        var b = StringBuilder()
        // Index 0 is this method and index 1 the log method that called it, so index 2 is that
        // method's caller; when reached through an alias such as info, it names the alias instead.
        // The result reads like Foo.bar(): followed by a newline and the message.
        val caller = Throwable().fillInStackTrace().stackTrace[2]
        val message = b.append(caller.className).append(".").append(caller.methodName).append(
            "(): \n"
        ).append(s).toString()
        return message
    }
}
