/*
 * Tracks the ad that is currently playing and reacts to player callbacks for it. ReferenceInvoker
 * instances with indices 0, 1 and 2 route to onPlaybackFinished, onAdPlaybackError and onPlaying.
 * Each callback reads the shared currentAd and adStarted state, then reports through eventSink or
 * eventBus. resetListeners clears currentAd and startAd, so any error or playing callback that
 * arrives later returns early.
 */
package ads.bitmovin

import T8.T_2

import com.bitmovin.player.api.advertising.AdSourceType

import x9.Z_2

class AdManager(
    val playerHandle: R8.f_2,
    val eventSink: B0.d_2,
    val store: F9.v_2,
    val adEventConsumer: n9.r_2,
) : c8.a_2 {

    /**
     * Null means no ad is tracked, and the error and playing handlers then do nothing.
     */
    var currentAd: b9.m_2? = null
    var startAd: Z_2? = null
    /**
     * Set to true by onPlaying and read by onAdPlaybackError to pick which event to build;
     * resetListeners leaves it unchanged.
     */
    var adStarted: Boolean = false
    var eventBus: xd.k_2<Any?, Any?> = G8.c_2(4)

    companion object {
        @JvmStatic
        fun onAdPlaybackError(adManager: AdManager, event: C7.c_2) {
            // An error that arrives after a reset or before an ad is assigned is ignored.
            if (adManager.currentAd == null) return

            adManager.resetListeners()
            // The event type depends on whether playback of the ad was ever reported, g_2 if it
            // was and f_2 if not.
            val adEvent = if (adManager.adStarted) {
                g_2(event)
            } else {
                f_2(event)
            }
            adManager.eventBus(adEvent)
        }

        @JvmStatic
        fun onPlaying(adManager: AdManager) {
            val ad: b9.m_2 = adManager.currentAd ?: return

            // This flag is set before the schedule check, so it flips even when eventSink has no
            // schedule.
            adManager.adStarted = true
            val playbackState = adManager.store.getPlaybackState()
            // The time is read from the store's playback state as a Number and widened to Double;
            // any other type fails the cast.
            val currentTimeMs: Double = (playbackState.j.a.value as Number).toDouble()
            val duration = adManager.playerHandle.a.duration
            val adDuration: Double? = ad.d()

            val eventSink = adManager.eventSink
            val schedule = eventSink.c as j_2?
            if (schedule != null) {
                // If the schedule already holds an active entry, eventSink.t() runs first, before
                // the new listener and entry replace it.
                if (schedule.c != null) {
                    eventSink.t()
                }
                val listener = T_2(eventSink, 1)
                val registry = eventSink.b as R8.f_2
                // registry.b is replaced by the result of combining the existing set with the new
                // listener.
                registry.b = jd.G_2.Z(registry.b as Set<*>, listener)
                // The schedule is replaced by a copy whose active entry pairs this ad with the
                // listener just registered.
                eventSink.c = j_2.a(schedule, e_2(ad, listener))
                val adBreak = schedule.b
                val firstAdSource = jd.n_2.I0(adBreak.a) as b9.l?
                val type: AdSourceType? = if (firstAdSource != null) a.a_2.m(firstAdSource) else null
                val adId = ad.f()
                // If the ad reports no duration, the player's duration is used instead; for
                // example, ad.d() null with a duration of 30.0 gives 30.0.
                val reportedDuration = adDuration ?: duration
                // The value is -1 when the ad is not in the schedule's list.
                val indexOf = schedule.a.c().indexOf(ad)
                val event = F7.p(type, adId, indexOf, duration, currentTimeMs, adBreak.b, reportedDuration, ad)
                val emitter: u8.b_2 = eventSink.a as u8.c_2
                emitter.O(event)
            }
        }

        @JvmStatic
        fun onPlaybackFinished(adManager: AdManager) {
            // Listeners are reset before playerHandle.S(), and the order matches dispose.
            adManager.resetListeners()
            adManager.playerHandle.S()
            val eventSink = adManager.eventSink
            val schedule = eventSink.c as j_2?
            val activeAd: e_2? = schedule?.c
            // The finished event and eventSink.t() happen only while the schedule has an active
            // entry.
            if (activeAd != null) {
                val event = F7.i_2(activeAd.a)
                val emitter: u8.b_2 = eventSink.a as u8.c_2
                emitter.O(event)
                eventSink.t()
            }
            // h_2 is posted on every call, even when there was no active ad.
            adManager.eventBus(h_2)
        }
    }

    /**
     * Passes a reference to each handler to N, first on startAd for two handlers and then on
     * playerHandle for three, using the same index values that ReferenceInvoker dispatches on.
     */
    fun resetListeners() {
        startAd?.N(R8.e_2(1, this, AdManager::class.java, "onAdSourceLoaded", "onAdSourceLoaded(Lcom/bitmovin/player/api/event/SourceEvent\$Loaded;)V", 0, 28))
        startAd?.N(R8.e_2(1, this, AdManager::class.java, "onAdPlaybackError", "onAdPlaybackError(Lcom/bitmovin/player/api/deficiency/ErrorEvent;)V", 0, 29))
        val playerHandle = playerHandle
        playerHandle.N(ReferenceInvoker(1, this, AdManager::class.java, "onPlaybackFinished", "onPlaybackFinished(Lcom/bitmovin/player/api/event/PlayerEvent\$PlaybackFinished;)V", 0, 0))
        playerHandle.N(ReferenceInvoker(1, this, AdManager::class.java, "onAdPlaybackError", "onAdPlaybackError(Lcom/bitmovin/player/api/deficiency/ErrorEvent;)V", 0, 1))
        playerHandle.N(ReferenceInvoker(1, this, AdManager::class.java, "onPlaying", "onPlaying(Lcom/bitmovin/player/api/event/PlayerEvent\$Playing;)V", 0, 2))
        // Clearing these last makes later error and playing callbacks return early.
        this.currentAd = null
        this.startAd = null
    }

    /**
     * Does the same as onPlaybackFinished's first two steps but emits no events.
     */
    override fun dispose() {
        resetListeners()
        playerHandle.S()
    }
}
