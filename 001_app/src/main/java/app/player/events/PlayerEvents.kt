package app.player.events

// The analytics adapter's player events, written from `app.player.analytics.PlayerEventForwarder`,
// which hands each to the adapter's handler for it; the handlers read no more of them than below.

interface PauseEvent
interface TrackStates
interface PlayerStateEvent
/** Adds [amount] to the adapter's total. */
interface PlaybackMetricsEvent { val amount: Long }
interface TimeChangeEvent
interface StallEvent
interface SeekEvent
interface PlayerReadyEvent
interface PlayerErrorEvent
interface SourceErrorEvent
interface SourceLoadedEvent
interface SegmentEvent
interface AudioEvent
interface SubtitleEvent
interface VideoQualityEvent
interface LicenseEvent
interface PlayEvent
interface SeekFinishedEvent
interface TimeShiftEvent
interface SessionSnapshot
interface MetadataEvent
interface CastEvent
interface PositionTracker
interface PlayerSessionState
/** A callback whose [payload] the receiver holds until an ad error or a config event. */
interface PlayerCallback { val payload: Any? }
interface AdErrorEvent
interface PlayerConfigEvent
