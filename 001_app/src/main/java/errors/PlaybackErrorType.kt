package errors

/** Kinds of playback failure the player tells apart (see mapPlaybackErrorType). */
enum class PlaybackErrorType {
    Timeout,
    DecoderGeneral,
    DecoderInitialization,
    DecodingFailed,
    DecodingExceedsCapabilities,
    DecodingUnsupported,
    General,
}
