/*
 * Takes ad playback progress events, reports the current progress value to every listener, then
 * fires each quartile callback once as playback passes that quartile's fraction of the duration.
 * Flags in a shared map record which quartiles have fired. A quartile is re-armed when the
 * position falls back below it. trackProgress is synchronized, so concurrent calls do not
 * interleave their flag updates.
 */
package app.ads.tracking

import ads.AdEventListener
import events.Action2
import events.PlayerEvent
import events.ProgressEvent
import quartiles.Quartile
import sources.ListenerProvider
import values.ValueProvider

class QuartileTracker(
    private val listeners: ListenerProvider,
    private val progress: ValueProvider,
    private val duration: ValueProvider,
) : Action2 {
    /**
     * Insertion order fixes the order of checks and callbacks: first quartile, midpoint, third
     * quartile. All start unfired.
     */
    private val quartilesReached: LinkedHashMap<Quartile, Boolean> =
        linkedMapOf(
            Quartile.FirstQuartile to false,
            Quartile.MidPoint to false,
            Quartile.ThirdQuartile to false,
        )

    override fun onEvent(event: PlayerEvent) {
        // Any event other than a ProgressEvent fails the cast here.
        trackProgress(event as ProgressEvent)
    }

    @Synchronized
    fun trackProgress(event: ProgressEvent) {
        (listeners.get() as Iterable<AdEventListener>).forEach {
            // progress is read again for each listener, so listeners can see different values if
            // the provider changes during the loop.
            val progressResult = (progress.get() as Number).toDouble()
            // the duration is read here but not passed on
            (duration.get() as Number).toDouble()

            it.onProgress(progressResult)
        }

        // a zero duration means no quartile can be computed
        val currentDur = (duration.get() as Double).takeIf { it != 0.0 }

        currentDur?.let { dur ->
            quartilesReached.keys.forEach { quartile ->
                if (event.position / dur < quartile.fraction) {
                    // position is before this quartile again, so it may fire once more
                    quartilesReached[quartile] = false
                } else {
                    // Only the change from unfired to fired notifies, so later progress past the
                    // same point stays silent.
                    if (quartilesReached[quartile] != true) {
                        quartilesReached[quartile] = true
                        (listeners.get() as Iterable<AdEventListener>).forEach {
                            it.onQuartile(quartile)
                        }
                    }
                }
            }
        }
    }
}
