package tracking

import analytics.AnalyticsPlugin
import android.app.Application
import crash.CrashReporter

/**
 * Sends the error carried by an event (the "app_error" events, for example) to crash reporting,
 * with the event name as its message. Events without an error and screens are not reported.
 */
class ApplicationReporter(
    @Suppress("unused") private val application: Application,
) : AnalyticsPlugin {

    override fun track(name: String, properties: Map<String, Any?>, error: Throwable?) {
        if (error != null) CrashReporter.report(name, error)
    }

    override fun screen(name: String, properties: Map<String, Any?>) {}
}
