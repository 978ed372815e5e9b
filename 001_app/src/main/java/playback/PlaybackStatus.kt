package playback

/**
 * Whether the current media may play, as the player's entitlement checks decide it: Idle before
 * any check, Pending while one runs, Ready to load the source, Live to join a live stream at its
 * edge; the others say why playback is refused.
 */
sealed class PlaybackStatus {
    data object Idle : PlaybackStatus()
    data object Pending : PlaybackStatus()
    data object Ready : PlaybackStatus()
    data object Live : PlaybackStatus()
    data object Blocked : PlaybackStatus()
    data object Restricted : PlaybackStatus()
    data object Locked : PlaybackStatus()
    data object Unavailable : PlaybackStatus()
}
