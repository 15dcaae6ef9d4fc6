package unnamed

/**
 * Crash reporting facade: every name the callers use ends in logThrowable, which hands the
 * error to the crash SDK.
 */
object CrashReporter {
    @JvmStatic
    fun report(e: Throwable) = logThrowable(e)

    @JvmStatic
    fun logException(e: Throwable) = report(e)

    @JvmStatic
    fun recordException(e: Throwable) = report(e)
}

fun Throwable.report() = CrashReporter.report(this)

fun logException(e: Throwable) = CrashReporter.logException(e)
