package analytics

import app.analytics.AnalyticsTracker
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/**
 * The application's analytics client. [init] takes the provider of the analytics clients once, at
 * application start; it runs on the first event, so plugins are built only when something is tracked.
 * Every event goes to every plugin with the configured properties merged under its own; a plugin
 * that throws is logged and skipped, so tracking never fails the caller.
 */
class AnalyticsClient private constructor(
    val category: AnalyticsEvent?,
) : AnalyticsSink, AnalyticsTracker {

    override fun track(eventName: String) {
        send(eventName, emptyMap(), null)
    }

    override fun track(event: Enum<*>) {
        track(event.name.lowercase())
    }

    override fun track(block: (EventBuilder) -> Any?) {
        val builder = EventBuilder()
        block(builder)
        val name = builder.eventName ?: return
        send(name, builder.properties, builder.error)
    }

    override fun reportScreen(screenName: () -> String) {
        val name = screenName()
        val properties = merged(emptyMap())
        forEachPlugin { it.screen(name, properties) }
    }

    private fun send(name: String, properties: Map<String, Any?>, error: Throwable?) {
        val all = merged(properties)
        forEachPlugin { it.track(name, all, error) }
    }

    private fun merged(properties: Map<String, Any?>): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>(scope().properties)
        if (category != null) result["category"] = category.name.lowercase()
        result.putAll(properties)
        return result
    }

    private inline fun forEachPlugin(action: (AnalyticsPlugin) -> Unit) {
        for (plugin in scope().plugins) {
            try {
                action(plugin)
            } catch (e: Exception) {
                Timber.e(e, "Analytics plugin %s failed", plugin.javaClass.simpleName)
            }
        }
    }

    companion object {
        @Volatile
        private var provider: (() -> (AnalyticsScope) -> Any?)? = null

        @Volatile
        private var configured: AnalyticsScope? = null

        @Volatile
        private var default: AnalyticsClient? = null

        private val clients = ConcurrentHashMap<AnalyticsEvent, AnalyticsClient>()

        /**
         * Keeps the provider of the analytics clients and returns the client without a category.
         * The provider is called on the first event, so the clients are built only then; a second
         * call replaces it only while no event has been tracked yet.
         */
        fun init(provider: () -> (AnalyticsScope) -> Any?): AnalyticsClient {
            synchronized(this) {
                if (configured == null) this.provider = provider
                return default ?: AnalyticsClient(null).also { default = it }
            }
        }

        /** The client whose events carry [category]; one instance per category. */
        fun get(category: AnalyticsEvent): AnalyticsSink =
            clients.getOrPut(category) { AnalyticsClient(category) }

        private fun scope(): AnalyticsScope {
            configured?.let { return it }
            synchronized(this) {
                configured?.let { return it }
                val clients = provider
                    ?: throw IllegalStateException("AnalyticsClient.init must be called before tracking")
                return AnalyticsScope().also {
                    clients()(it)
                    configured = it
                }
            }
        }
    }
}
