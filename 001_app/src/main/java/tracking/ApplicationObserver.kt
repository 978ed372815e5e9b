package tracking

import analytics.AnalyticsPlugin
import android.app.Application
import debug.DebugChecks
import timber.log.Timber

/**
 * Logs every event and screen with its properties, on debuggable builds only, so what the
 * application tracks can be followed in logcat.
 */
class ApplicationObserver(
    private val application: Application,
) : AnalyticsPlugin {

    private val enabled: Boolean by lazy { DebugChecks.isDebuggable(application) }

    override fun track(name: String, properties: Map<String, Any?>, error: Throwable?) {
        if (enabled) Timber.tag(TAG).d(error, "event %s %s", name, properties)
    }

    override fun screen(name: String, properties: Map<String, Any?>) {
        if (enabled) Timber.tag(TAG).d("screen %s %s", name, properties)
    }

    private companion object {
        const val TAG = "Analytics"
    }
}
