package app1001.common.domain.model.download

import app1001.common.domain.model.MediaAsset
import com.bitmovin.player.api.offline.OfflineOptionEntryState

/** A title downloaded (or being downloaded) for offline playback: where it stands, and how far (percent). */
data class DownloadItem(
    val id: String = "",
    val asset: MediaAsset? = null,
    val state: OfflineOptionEntryState = OfflineOptionEntryState.NotDownloaded,
    val progress: Float = 0f,
)
