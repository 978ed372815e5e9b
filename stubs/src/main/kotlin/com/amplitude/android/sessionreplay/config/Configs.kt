// Stand-in for helpers of Amplitude's session-replay library
// (com.amplitude.android.sessionreplay.config), written for this project's callers: the copy of
// SessionReplay (PrivacyConfig(), SessionReplayConfig(privacyConfig =, samplingConfig =),
// SamplingConfig(captureEnabled =, sampleRate =), maskLevel) and app.dispatch3.DispatchLambda,
// which prints a ConfigManager's settings.
package com.amplitude.android.sessionreplay.config

/** How much on-screen content is masked in a replay. */
enum class MaskLevel {
    LIGHT,
    MEDIUM,
    CONSERVATIVE,
}

/** Masking settings. */
data class PrivacyConfig(
    val maskLevel: MaskLevel = MaskLevel.MEDIUM,
)

/** Whether and how often sessions are captured; null fields leave the current value alone. */
data class SamplingConfig(
    val captureEnabled: Boolean? = null,
    val sampleRate: Double? = null,
)

/** The settings remote config may change; null parts are not set. */
data class SessionReplayConfig(
    val privacyConfig: PrivacyConfig? = null,
    val samplingConfig: SamplingConfig? = null,
)

/** Where a [ConfigManager]'s current settings came from. */
enum class ConfigSource {
    LOCAL,
    REMOTE,
}
