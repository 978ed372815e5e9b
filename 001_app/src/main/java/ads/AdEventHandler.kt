/*
 * Turns emissions from the flows that AdManager observes into changes to its ad schedule. The
 * constructor's type code picks the branch. Code 0 takes a seek's playback source and drops
 * non-persistent ads whose offset lies in the skipped range. Code 1 stores the current time in a
 * shared schedule entry, and code 2 clears the schedule. Any other code re-runs updateAds at the
 * player's current position. Every branch reads and changes state owned by the manager, which
 * creates one handler for each flow it collects.
 */
package ads

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import offsets.adOffset
import playback.PlaybackSource
import playback.PlaybackSourceNone
import playback.PlaybackSourceRange
import playback.PlaybackSourceSpan
import status.isPlaying
import java.util.Objects

/**
 * Collector for the flows observed by [AdManager]; [type] selects how an emitted value is handled.
 */
class AdEventHandler(val manager: AdManager, val type: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                val source = value as PlaybackSource

                // Range sources carry time objects and spans carry plain numbers; with no source
                // nothing was skipped, so the handler returns at once.
                val (start, end) = when (source) {
                    is PlaybackSourceRange -> Pair(source.start.time, source.end.time)
                    is PlaybackSourceSpan -> Pair(source.start, source.end)
                    PlaybackSourceNone -> return
                }

                val adState = manager.adState
                val currentTime = manager.currentTime.value

                // An empty or reversed range, such as start 30 and end 30, skips no ads.
                if (start >= end) {
                    return
                }

                val adSchedule = adState.schedule
                val adItems = adSchedule
                    .scheduledAds.value

                // Ads scheduled between the old and the new position have been skipped over.
                val removedAds = adItems
                    .filterNot { it.item.isPersistent }
                    .filter {
                        // Offsets are resolved against the manager's current time, and an ad with
                        // a null offset is kept. For the range 10 to 40, an ad at 10 is removed
                        // but one at 40 stays.
                        adOffset(it.item, currentTime)?.let { offset ->
                            offset.toDouble() >= start && offset.toDouble() < end
                        } ?: false
                    }

                // Each skipped ad is destroyed first, then taken out of the schedule, and then
                // reported to the seek listener.
                removedAds.forEach { ad ->
                    Objects.toString(ad.item).let { adId ->
                        ad.updateState(AdItemState.DESTROYED)
                    }

                    adSchedule.remove(ad)
                    adState.seekListener.onAdSkipped(ad)
                }

                return
            }
            1 -> {
                val seconds = value as Double?

                val adSchedule = manager.adSchedule
                // A null time is stored as -1.0.
                val time = seconds ?: -1.0
                val entry = adSchedule.currentTimeEntry
                entry.time = time
                // The same entry object is reused, so it joins the scheduled ads only once; later
                // emissions only change its time.
                adSchedule.mutableScheduledAds.update { if (entry in it) it else it + entry }
                return
            }
            2 -> {
                manager.clearAdSchedule()
                return
            }
            else -> {
                with(manager) {
                    val isOnline = isPlaying(player.playbackState.status.flow.value)
                    val position = player.playbackState.position.flow.value

                    val isSourceLoading = isOnline || adJob != null && adJob!!.isCompleted.not()
                    val isSourceUnloading = isOnline || adJob != null && adJob!!.isCompleted.not()

                    // Both flags are true while playing, or while adJob exists and has not
                    // completed.
                    updateAds(position, isSourceLoading, isSourceUnloading)
                }

                return
            }
        }
    }
}
