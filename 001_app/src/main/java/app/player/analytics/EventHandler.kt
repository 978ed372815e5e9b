/*
 * An invokable handler that writes ad analytics onto an AnalyticsEvent tracker, with the path
 * chosen by mode. Both paths first resolve an update from the host's MetricsSink for the stored
 * PlaybackSession. Mode 0 casts the session field to AdErrorEvent and reports the error. Any other
 * mode casts the same field to AdManifestLoadedEvent and records its load time. The constructor
 * arguments must therefore match the mode, or a cast throws.
 */
package app.player.analytics

import app.dispatch3.ProgressAction
import app.player.ads.AdSourceType
import app.player.config.ErrorRecord
import app.player.config.RateAction
import app.player.events.AdErrorEvent
import app.player.events.AdManifestLoadedEvent
import app.player.events.PlaybackSession
import app.player.events.PlayerEvent
import app.player.model.AnalyticsEvent
import app.player.session.SessionData
import app.player.sink.MetricsSink
import app.player.util.SessionUtil

class EventHandler(
    private val host:    ProgressAction,
    private val event:   PlaybackSession,
    private val session: PlayerEvent,
    private val mode:    Int
) : (Any?) -> Unit {

    override fun invoke(input: Any?) {
        when (mode) {
            0 -> handleAnalyticsEvent(input as AnalyticsEvent)
            else -> handleAdManifestLoaded(input as AnalyticsEvent)
        }
    }

    private fun handleAnalyticsEvent(tracker: AnalyticsEvent) {
        val update = (host.sink as MetricsSink).resolve(event)

        val error = this.session as AdErrorEvent
        val errorCode = error.code

        // When the tracker has no sessionData, a fresh SessionData is used and passed to report.
        val session = tracker.sessionData ?: SessionData()

        val assets = session.adBreak

        // adStartTime and adOffset are set only if the current ad id appears among the update's
        // breaks; otherwise they keep their earlier values.
        assets.ad?.let { adId ->
            if (update.breaks.any { it.ad == adId }) {
                session.adStartTime = tracker.currentTime()
                session.adOffset = SessionUtil.offsetFor(session.adStartTime, assets.scheduleTime)
            }
        }

        val errorMessage = error.message ?: ""
        val data = RateAction()
        val record = ErrorRecord(errorCode, errorMessage, data)
        val severity = record.severity
        // Rebuilt with its resolved severity; the copy itself is not used.
        ErrorRecord(errorCode, errorMessage, data, record.cause, severity)
        session.errorCode = errorCode
        session.errorMessage = errorMessage
        session.errorSeverity = severity
        // A null adStartTime is reported as 0.
        tracker.report(update, session, session.adStartTime ?: 0L)
    }

    private fun handleAdManifestLoaded(tracker: AnalyticsEvent) {
        val update = (host.sink as MetricsSink).resolve(event)
        val loadTime = (session as AdManifestLoadedEvent).loadTime
        tracker.adLoadTimes[update.id] = loadTime
        // Only VMAP sources trigger scheduleAds; other source types only record the load time,
        // keyed by update id.
        if (update.type == AdSourceType.VMAP) {
            tracker.scheduleAds(update, null)
        }
    }
}
