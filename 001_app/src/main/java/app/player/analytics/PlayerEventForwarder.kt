/*
 * A single invokable dispatcher that maps an integer mode to one handler on an untyped receiver.
 * Modes 0 to 22 expect a BitmovinPlayerAdapter and modes 23 and 24 a NavigationOption. Mode 25 and
 * above, plus any unlisted mode, expect a ReceiverHolder, whose current value is either set from a
 * PlayerCallback payload or cleared. Every branch casts both the input and the receiver. A wrong
 * pairing of mode, receiver and event type therefore throws ClassCastException.
 */
package app.player.analytics

import app.flow.dispatch.ReceiverHolder
import app.player.events.AdErrorEvent
import app.player.events.AudioEvent
import app.player.events.CastEvent
import app.player.events.LicenseEvent
import app.player.events.MetadataEvent
import app.player.events.PauseEvent
import app.player.events.PlayEvent
import app.player.events.PlayerCallback
import app.player.events.PlayerConfigEvent
import app.player.events.PlayerErrorEvent
import app.player.events.PlayerReadyEvent
import app.player.events.PlayerSessionState
import app.player.events.PlayerStateEvent
import app.player.events.PlaybackMetricsEvent
import app.player.events.PositionTracker
import app.player.events.SeekEvent
import app.player.events.SeekFinishedEvent
import app.player.events.SegmentEvent
import app.player.events.SessionSnapshot
import app.player.events.SourceErrorEvent
import app.player.events.SourceLoadedEvent
import app.player.events.StallEvent
import app.player.events.SubtitleEvent
import app.player.events.TimeChangeEvent
import app.player.events.TimeShiftEvent
import app.player.events.TrackStates
import app.player.events.VideoQualityEvent
import app.player.metrics.TimerMark
import app.player.record.LogLevel
import app.player.util.LogConfig
import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

// Forwards a player event to the receiver's handler selected by `mode`.
internal class PlayerEventForwarder(
    private val receiver: Any,
    private val mode: Int
) : (Any?) -> Unit {

    /**
     * Used as the tag for both the Logcat debug lines and the Sentry error reports.
     */
    private val sentryTag = "BitmovinPlayerAdapter"

    override fun invoke(input: Any?) {
        when (mode) {
            0 -> {
                // The bare cast only checks the type before the no-argument handler runs. The same
                // pattern is used in every branch whose handler takes no event.
                input as PauseEvent
                (receiver as BitmovinPlayerAdapter).onPause()
            }
            1 -> {
                (receiver as BitmovinPlayerAdapter).onTrackStates(input as TrackStates)
            }
            2 -> {
                (receiver as BitmovinPlayerAdapter).onPlayerState(input as PlayerStateEvent)
            }
            3 -> {
                val event = input as PlaybackMetricsEvent
                val adapter = receiver as BitmovinPlayerAdapter
                // Adds the event amount to the adapter's running total. Any exception is logged to
                // Sentry and swallowed. The casts sit outside the try, so a type mismatch still
                // throws.
                try {
                    adapter.totalAmount += event.amount
                } catch (e: Exception) {
                    SentryLogcatAdapter.e(sentryTag, e.message, e)
                }
            }
            4 -> {
                (receiver as BitmovinPlayerAdapter).onTimeChanged(input as TimeChangeEvent)
            }
            5 -> {
                input as StallEvent
                (receiver as BitmovinPlayerAdapter).onStall()
            }
            6 -> {
                (receiver as BitmovinPlayerAdapter).onSeek(input as SeekEvent)
            }
            7 -> {
                input as PlayerReadyEvent
                (receiver as BitmovinPlayerAdapter).onReady()
            }
            8 -> {
                val event = input as PlayerErrorEvent
                val adapter = receiver as BitmovinPlayerAdapter
                // The debug line is written only when LogConfig.level is DEBUG, but the error is
                // reported either way.
                if (LogConfig.level == LogLevel.DEBUG) {
                    Log.d(sentryTag, "onPlayerError")
                }
                adapter.reportError(adapter.errorMapper.fromPlayerError(event))
            }
            9 -> {
                val event = input as SourceErrorEvent
                val adapter = receiver as BitmovinPlayerAdapter
                if (LogConfig.level == LogLevel.DEBUG) {
                    Log.d(sentryTag, "onSourceError")
                }
                // Source errors use a separate mapper method from player errors, but both end in
                // reportError.
                adapter.reportError(adapter.errorMapper.fromSourceError(event))
            }
            10 -> {
                input as SourceLoadedEvent
                val adapter = receiver as BitmovinPlayerAdapter
                if (LogConfig.level == LogLevel.DEBUG) {
                    Log.d(sentryTag, "On Source Loaded")
                }
                // Clears the loading flag; nothing in this class sets it back to true.
                adapter.sourceLoading = false
            }
            11 -> {
                input as SegmentEvent
                val adapter = receiver as BitmovinPlayerAdapter
                // Records a SEGMENT mark at the current playhead, then zeroes elapsed. If
                // playheadMillis or record throws, elapsed is not reset, and the exception is
                // logged and swallowed.
                try {
                    val timer = adapter.timer
                    val position = adapter.playheadMillis()
                    timer.record(TimerMark.SEGMENT, position)
                    timer.elapsed = 0L
                } catch (e: Exception) {
                    SentryLogcatAdapter.e(sentryTag, e.message, e)
                }
            }
            12 -> {
                input as AudioEvent
                (receiver as BitmovinPlayerAdapter).onAudioChanged()
            }
            13 -> {
                input as SubtitleEvent
                (receiver as BitmovinPlayerAdapter).onSubtitleChanged()
            }
            14 -> {
                (receiver as BitmovinPlayerAdapter).onVideoQualityChanged(input as VideoQualityEvent)
            }
            15 -> {
                input as LicenseEvent
                (receiver as BitmovinPlayerAdapter).onLicense()
            }
            16 -> {
                input as PlayEvent
                (receiver as BitmovinPlayerAdapter).onPlay()
            }
            17 -> {
                input as SeekFinishedEvent
                (receiver as BitmovinPlayerAdapter).onSeekFinished()
            }
            18 -> {
                (receiver as BitmovinPlayerAdapter).onTimeShift(input as TimeShiftEvent)
            }
            19 -> {
                input as SessionSnapshot
                (receiver as BitmovinPlayerAdapter).onSessionSnapshot()
            }
            20 -> {
                input as MetadataEvent
                (receiver as BitmovinPlayerAdapter).onMetadata()
            }
            21 -> {
                input as CastEvent
                (receiver as BitmovinPlayerAdapter).onCast()
            }
            22 -> {
                input as PositionTracker
                (receiver as BitmovinPlayerAdapter).onPosition()
            }
            // Modes 23 and 24 run identical code.
            23 -> {
                val event = input as PlayerSessionState
                (receiver as NavigationOption).onSessionState(event)
            }
            24 -> {
                val event = input as PlayerSessionState
                (receiver as NavigationOption).onSessionState(event)
            }
            25 -> {
                // Stores the callback payload as the holder's current value; mode 28 does the
                // same.
                val event = input as PlayerCallback
                (receiver as ReceiverHolder).current = event.payload
            }
            26 -> {
                // Clears current after checking that the input is an AdErrorEvent. Mode 27 does
                // the same but checks for a PlayerConfigEvent.
                input as AdErrorEvent
                (receiver as ReceiverHolder).current = null
            }
            27 -> {
                input as PlayerConfigEvent
                (receiver as ReceiverHolder).current = null
            }
            28 -> {
                val event = input as PlayerCallback
                (receiver as ReceiverHolder).current = event.payload
            }
            else -> {
                // Any mode outside 0 to 28, including negative values, lands here and needs an
                // AdErrorEvent input.
                input as AdErrorEvent
                (receiver as ReceiverHolder).current = null
            }
        }
    }

}
