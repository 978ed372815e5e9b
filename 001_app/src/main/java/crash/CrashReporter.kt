package crash

import io.sentry.Sentry
import timber.log.Timber

object CrashReporter {
    /**
     * Logs [throwable] and sends it to Sentry as a handled error, with [message] as context when
     * there is one. Sentry drops it when it was never initialised.
     */
    fun report(message: String?, throwable: Throwable) {
        Timber.e(throwable, message)
        Sentry.captureException(throwable) { scope ->
            if (message != null) scope.setExtra("message", message)
        }
    }
}
