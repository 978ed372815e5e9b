package app.playback

/** The audio quality the audio player's settings pick, or Close to leave them. */
sealed interface AudioQualityAction {
    data object Auto : AudioQualityAction
    data object Low : AudioQualityAction
    data object Medium : AudioQualityAction
    data object High : AudioQualityAction
    data object Max : AudioQualityAction
    data object Close : AudioQualityAction
}

/** Turns the audio tracks on or off. */
data class SetAudioTracksAction(val enabled: Boolean)

/** Sets the subtitle tracks to [value]. */
data class SetSubtitleTracksAction(val value: Float)
