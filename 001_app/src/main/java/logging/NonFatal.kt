package logging

import crash.CrashReporter

/**
 * Reports a failure that the caller has handled, so it reaches crash reporting without ending the
 * app. The message, when given, is reported alongside the throwable.
 */
fun logNonFatal(message: String?, throwable: Throwable) {
    CrashReporter.report(message, throwable)
}
