// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.live), written for this project's
// callers app.collectors.PremiumFlowCollector (both parts), which read the fields a, b and c
// (target latency, catch-up and fall-back configs). Those letters alias the named properties.
package com.bitmovin.player.api.live

/** How the player speeds up or seeks to hold a target latency. */
data class TargetSynchronizationConfig(
    val playbackRateThreshold: Double,
    val seekThreshold: Double,
    val playbackRate: Float,
)

/** Live-latency settings of one source. */
data class SourceLiveConfig(
    val targetLatency: Double? = null,
    val catchupConfig: TargetSynchronizationConfig = TargetSynchronizationConfig(0.075, 5.0, 1.2f),
    val fallbackConfig: TargetSynchronizationConfig = TargetSynchronizationConfig(0.075, 5.0, 0.95f),
    val minTimeShiftBufferDepth: Double? = null,
) {
    val a: Double? get() = targetLatency
    val b: TargetSynchronizationConfig get() = catchupConfig
    val c: TargetSynchronizationConfig get() = fallbackConfig
}
