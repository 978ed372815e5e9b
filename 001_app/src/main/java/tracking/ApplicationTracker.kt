package tracking

import analytics.AnalyticsPlugin
import android.app.Application
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties

/**
 * Sends the application's events to one product-analytics service, chosen by kind: 0 is
 * Amplitude, any other kind Braze (which the application configures in onCreate). Null property
 * values are left out, since neither service takes them.
 */
class ApplicationTracker(
    private val application: Application,
    private val kind: Int,
) : AnalyticsPlugin {

    private val amplitude: Amplitude get() = amplitude(application)

    override fun track(name: String, properties: Map<String, Any?>, error: Throwable?) {
        val values = properties.filterNonNull()
        when (kind) {
            0 -> amplitude.track(name, values)
            else -> Braze.getInstance(application).logCustomEvent(name, BrazeProperties(values))
        }
    }

    override fun screen(name: String, properties: Map<String, Any?>) {
        val values = properties.filterNonNull() + (SCREEN_NAME to name)
        when (kind) {
            0 -> amplitude.track(SCREEN_VIEWED, values)
            else -> Braze.getInstance(application).logCustomEvent(SCREEN_VIEWED, BrazeProperties(values))
        }
    }

    private fun Map<String, Any?>.filterNonNull(): Map<String, Any> {
        val result = LinkedHashMap<String, Any>()
        for ((key, value) in this) {
            if (value != null) result[key] = value
        }
        return result
    }

    companion object {
        private var instance: Amplitude? = null

        /**
         * The application's one Amplitude, built on the first call. The application asks for it in
         * onCreate, before any activity: Amplitude's lifecycle plugin then sees each activity's
         * creation and never reads an activity's intent itself (the launcher activity clears its
         * intent, and an activity it first meets at onStart is read through getIntent()).
         */
        @Synchronized
        fun amplitude(application: Application): Amplitude =
            instance?.takeIf { (it.configuration as Configuration).context === application }
                ?: Amplitude(Configuration(AMPLITUDE_API_KEY, application)).also { instance = it }

        private const val AMPLITUDE_API_KEY = "YOUR_AMPLITUDE_API_KEY"
        private const val SCREEN_VIEWED = "screen_viewed"
        private const val SCREEN_NAME = "screen_name"
    }
}
