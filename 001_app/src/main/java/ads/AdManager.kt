/*
 * Coordinates ads with the player's playback state. At construction it launches coroutines in its
 * own scope. These pass seek, position, status, per-source timing, source id and schedule changes
 * either to AdEventHandler instances or straight to updateAds. It also registers handlers for
 * first-frame, seek and time-shift events. updateAds makes the central decision: when ad playback
 * is blocked it may drop due ads, otherwise it preloads ads close to their schedule time and
 * starts due ones. currentTime is shared state, written by the per-source timing collector and
 * read wherever ad offsets or due checks are computed.
 */
package ads

import adsource.ImaSource
import android.view.ViewGroup
import checks.isAdPlaybackBlocked
import collectors.ValueCollector
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import events.EventEmitter
import flows.MappingFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import operators.RefCollector
import scheduling.isAdDue
import scope.ScopeProvider
import scopes.createScope
import state.PlayerStore
import state.SourceStore
import state.collectPerSource
import status.isPlaying

/**
 * Manages the lifecycle of ads.
 *
 */
class AdManager(
    internal val player: PlayerStore,
    private val eventEmitter: EventEmitter,
    scopeProvider: ScopeProvider,
    private val playerConfig: PlayerConfig,
    private val cuePointScheduler: ResizeState,
    private val adBreakScheduler: PlayerSessionState,
    private var adContainer: ViewGroup?,
    internal val adSchedule: AdSchedule,
    private val adRenderer: PlaybackAction,
    internal val adState: SeekAction
) : AdController {

    /**
     * AdEventHandler treats an unfinished job here like active playback when the schedule changes,
     * so due ads can still be started.
     */
    internal var adJob: Job? = null

    /**
     * Set to false whenever ads may start or the schedule is cleared; otherwise it becomes whether
     * any ad is due at the player's position.
     */
    private var seeking = false

    private val scope = createScope(scopeProvider, null)

    /**
     * Null until the first timing value arrives, and read by AdEventHandler when it resolves ad
     * offsets.
     */
    internal val currentTime = MutableStateFlow<Double?>(null)

    init {
        scope.apply {
            /**
             * Remove the ads that a seek or time shift skipped over.
             */
            launch { player.playbackState.seek.flow.collect(AdEventHandler(this@AdManager, 0)) }

            /**
             * Update the ads on changes of the playback position and status.
             */
            launch {
                // combine emits once both flows have a value and again whenever either changes,
                // and the third argument is always true, so nearby ads are preloaded on each
                // change.
                combine(player.playbackState.position.flow, player.playbackState.status.flow) { position, status ->
                    updateAds(position, isPlaying(status), true)
                }.collect()
            }

            /**
             * Track the current time of each source.
             */
            launch {
                // Each new source id gets its own collection, so currentTime follows the timing
                // flow of that source's store.
                collectPerSource(player.playbackState) { sourceId ->
                    We.g0_2.m(MappingFlow(player.getStore(SourceStore::class, sourceId).timing.flow, 5))
                        .collect(ValueCollector(currentTime, 2))
                }
            }

            /**
             * Pass the current time on to the ad schedule.
             */
            launch { currentTime.collect(AdEventHandler(this@AdManager, 1)) }

            /**
             * Clear the ad schedule when the source changes.
             */
            launch {
                player.playbackState.sourceId.flow.collect(
                    RefCollector(22, kotlin.jvm.internal.x_2(), AdEventHandler(this@AdManager, 2))
                )
            }

            /**
             * Update the ads whenever the schedule changes.
             */
            launch { adSchedule.scheduledAds.collect(AdEventHandler(this@AdManager, 3)) }

            // These subscriptions are made once per manager and run apart from the coroutines
            // above.
            eventEmitter.on(PlayerEvent.RenderFirstFrame::class, ::onRenderFirstFrame)
            eventEmitter.on(PlayerEvent.Seeked::class, ::onSeeked)
            eventEmitter.on(PlayerEvent.TimeShifted::class, ::onTimeShifted)
        }
    }

    /**
     * Suspends on the playback status flow; not started by the manager itself.
     */
    private suspend fun clearOnDurationChange() {
        player.playbackState.status.flow.let { d ->
                val clearAction = ClearAction(2, null)

            We.g0_2.o(d, clearAction)
        }
    }

    /**
     * Re-runs updateAds at the first frame, so ads due at the start need not wait for a position
     * change.
     */
    private fun onRenderFirstFrame(event: PlayerEvent.RenderFirstFrame) {
        updateAds(
            player.playbackState.position.flow.value,
            isPlaying(player.playbackState.status.flow.value),
            true
        )
    }

    /**
     * Seek and time shift both end in refreshAdBreak, while the seek flow collector separately
     * removes the ads that were skipped over.
     */
    private fun onSeeked(event: PlayerEvent.Seeked) {
        refreshAdBreak()
    }

    private fun onTimeShifted(event: PlayerEvent.TimeShifted) {
        refreshAdBreak()
    }

    /**
     * Update and refresh the current ads.
     *
     * @param position the playhead position.
     * @param isSourceLoading whether ads that are due at [position] are started.
     * @param isSourceUnloading whether ads that are due soon are loaded.
     */
    internal fun updateAds(position: Double, isSourceLoading: Boolean, isSourceUnloading: Boolean) {
        // The blocking decision rests only on the session state's current playback mode.
        if (player.let {
                    val player = it
                    val playerState = player.sessionState()
                    val sourceState = playerState.playbackMode.flow
                    val pendingCall = sourceState.value
                    isAdPlaybackBlocked(pendingCall)
                }) {
            // Ads are not played in this state; due ads are skipped if the configuration asks for it.
            if (playerConfig.j.h) {
                val currentTime = this.currentTime.value
                // Each due ad is marked skipped with the schedule's skip context, destroyed and
                // removed; the return below then bypasses both preloading and starting.
                adSchedule.scheduledAds.value.onEach { scheduledAd ->
                    val isDue = isAdDue(scheduledAd, position, currentTime)
                    if (isDue) {
                        scheduledAd.markSkipped(adSchedule.skipContext)
                        scheduledAd.updateState(AdItemState.DESTROYED)
                        adSchedule.mutableScheduledAds.update { it - scheduledAd }
                    }
                }
            }

            return
        }

        // An unloaded ad goes to cuePointScheduler once the position reaches its schedule time
        // minus its preload offset. With a schedule time of 60 and an offset of 5, it loads from
        // position 55 on. Ads without a schedule time are not preloaded here.
        if (isSourceUnloading) {
            adSchedule.scheduledAds.value.onEach { scheduledAd ->
                if (scheduledAd.state == AdItemState.NOT_LOADED) {
                    val scheduleTime = scheduledAd.scheduleTime(this.currentTime.value)
                    if (scheduleTime != null && position >= scheduleTime - scheduledAd
                                    .item.preloadOffset
                    ) {
                        cuePointScheduler.load(scheduledAd)
                    }
                }
            }
        }

        // When starting is allowed, the method returns after this loop and seeking stays false.
        if (isSourceLoading) {
            seeking = false

            adSchedule.scheduledAds.value.onEach { scheduledAd ->
                val isDue = isAdDue(scheduledAd, position, this.currentTime.value)
                val isProgressiveAd =
                        scheduledAd.type == AdType.Progressive
                // An IMA source that bypasses the container check is handled like a custom ad.
                val isInterstitialAd =
                        scheduledAd.item.sources[scheduledAd.sourceIndex].let { source ->
                            source is ImaSource && source.bypassesContainerCheck
                        }
                val isCustomAd =
                        scheduledAd.type == AdType.Bitmovin ||
                                scheduledAd.type == AdType.Interstitial ||
                                isInterstitialAd

                if (isDue) {
                    // Other ads only start when the presence of an ad container matches their needs.
                    if (!isProgressiveAd && !isCustomAd) {
                        val container = adContainer
                        val requiresContainer = scheduledAd.requiresContainer
                        // An ad that needs a container is passed over while adContainer is null,
                        // and one that needs none is passed over while a container is set; either
                        // may start on a later call.
                        if ((!requiresContainer || container == null) && (requiresContainer || container != null)) {
                            return@onEach
                        }
                    }

                    adSchedule.let {
                        val iterator = it
                        // The ad leaves the schedule before it is started, so later calls no
                        // longer find it due.
                        iterator.remove(scheduledAd)
                    }

                    adBreakScheduler.let {
                        val scheduler = it
                        // The started ad is then tracked by adRenderer, whose tracked ads
                        // clearAdSchedule empties.
                        scheduler.start(scheduledAd)
                    }

                    adRenderer.let {
                        val renderer = it
                        renderer.track(scheduledAd)
                    }
                }
            }
            return
        }

        // Reached only when starting is not allowed. This checks the player's current position,
        // which can differ from the position argument.
        seeking = adSchedule.scheduledAds.value.any { scheduledAd ->
            isAdDue(scheduledAd, player.playbackState.position.flow.value, this.currentTime.value)
        }
    }

    /**
     * The new container only affects later updateAds calls.
     */
    override fun setAdContainer(adContainer: ViewGroup?) {
        this.adContainer = adContainer
    }

    /**
     * Clear the complete ad schedule.
     *
     * An event with the message "Cleared ad schedule" will be emitted.
     */
    internal fun clearAdSchedule() {
        adSchedule.let {
            val schedule = it
            // A changed list makes the schedule collector run updateAds again with nothing
            // scheduled.
            schedule.mutableScheduledAds.update { emptyList() }
        }

        // The event is sent only after the schedule has been emptied.
        val adState = F7.O_2("Cleared ad schedule")
        adSchedule.eventSender.emit(adState)

        // Tracked ads and cue point state are reset too, so no ad from before the clear stays
        // tracked or queued for loading.
        adRenderer.trackedAds.clear()
        cuePointScheduler.reset()

        seeking = false
    }

    /**
     * Refresh the ad break for the current playback position.
     */
    private fun refreshAdBreak() {
        // currentTime may still be null here, and it is passed on unchanged with the player's
        // position.
        val currentTime = this.currentTime.value

        val position = player
                .let {
                    val player = it
                    val playerState = player.playbackState
                    val sourceState = playerState.position.flow.value
                    sourceState
                }

        adRenderer.update(currentTime, position)
    }
}
