package usecase

import app.analytics.AnalyticsTracker
import app.prefetch.ContentDataSource
import app.profile.ProfileProvider
import app1001.common.domain.model.MediaAsset
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Tracks what the current profile ([profileProvider]) watches: content from [dataSource], events
 * to [analyticsTracker]. [kind] says which of the merged use cases this instance is; the number is
 * fixed at each construction site and instances with different kinds are not interchangeable.
 */
class ContentTracker(
    val profileProvider: ProfileProvider,
    val dataSource: ContentDataSource,
    val analyticsTracker: AnalyticsTracker,
    val kind: Int
) {
    /** The positions saved through [saveProgress], by asset id. */
    val resultCache = ProgressCache()

    private val reports = MutableSharedFlow<PlaybackReport>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /** Each progress report as it goes to the analytics tracker, from the moment of collection. */
    fun events(): Flow<PlaybackReport> = reports.asSharedFlow()

    /** Reports how far [asset] was watched, in seconds of [duration], and keeps the position. */
    fun saveProgress(asset: MediaAsset, position: Double, duration: Double) {
        analyticsTracker.track { builder ->
            builder.eventName = "playback_progress"
            builder.put("content_id", asset.id)
            builder.put("position", position.toInt())
            builder.put("duration", duration.toInt())
        }
        resultCache.put(asset.id, position.toInt())
        reports.tryEmit(PlaybackReport(asset.id, position, duration))
    }

    /** One progress report: [position] of [duration] seconds of the asset [assetId]. */
    data class PlaybackReport(val assetId: String, val position: Double, val duration: Double)

    /** Last saved position in whole seconds by asset id; [updates] holds the whole map. */
    class ProgressCache {
        private val positions = MutableStateFlow<Map<String, Int>>(emptyMap())
        val updates: StateFlow<Map<String, Int>> = positions.asStateFlow()

        fun put(assetId: String, seconds: Int) {
            positions.update { it + (assetId to seconds) }
        }
    }
}
