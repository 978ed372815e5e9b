package downloads

import android.content.Context
import app.player.ui.isHlsSource
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.download.DownloadItem
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.OfflineOptionEntryState
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import usecase.ContentGateway

/**
 * Downloaded content kept on the device, as the singleton graph hands it out
 * (downloadRepositoryProvider): a title's stream, the one the backend grants it ([contentGateway]),
 * downloads through the player SDK's offline path into the app's files, and [downloads] lists
 * what was asked for with its state.
 */
class DownloadRepository(private val context: Context, private val contentGateway: ContentGateway) {
    /** Whether downloads wait for Wi-Fi, as the app preferences last said. */
    val settings = MutableStateFlow(false)

    private val paused = MutableStateFlow<Set<String>>(emptySet())

    /** The downloads, in the order they were asked for. */
    val downloads = MutableStateFlow<List<DownloadItem>>(emptyList())

    private val managers = ConcurrentHashMap<String, OfflineContentManager>()

    /** Whether the download of [contentId] is paused, now and after every change. */
    fun observe(contentId: String): Flow<Boolean> = paused.map { contentId in it }.distinctUntilChanged()

    /** Pauses the download of the content [id] names. */
    fun pauseDownload(id: String) {
        paused.update { it + id }
        managers[id]?.let { manager ->
            manager.suspend()
            put(id) { it.copy(state = manager.state) }
        }
    }

    /** Downloads [asset] for offline playback; fails when the backend grants it no stream. */
    suspend fun download(asset: MediaAsset): Result<Unit> = contentGateway.getStreamUrl(asset.id).map { response ->
        paused.update { it - asset.id }
        val type = if (asset.isHlsSource) SourceType.Hls else SourceType.Dash
        managers.remove(asset.id)?.release()
        val manager = OfflineContentManager.getOfflineContentManager(
            SourceConfig(response.streamUrl, type, asset.title),
            File(context.filesDir, "downloads").path,
            asset.id,
            Listener(asset.id),
            context,
        )
        managers[asset.id] = manager
        downloads.update { list -> list.filter { it.id != asset.id } + DownloadItem(asset.id, asset, manager.state) }
        manager.download()
    }

    /** The stored stream of [assetId] as the player's source, once downloaded; null otherwise. */
    fun offlineSource(assetId: String): SourceConfig? = managers[assetId]?.offlineSourceConfig

    private fun put(id: String, change: (DownloadItem) -> DownloadItem) {
        downloads.update { list -> list.map { if (it.id == id) change(it) else it } }
    }

    private inner class Listener(private val id: String) : OfflineContentManagerListener {
        override fun onProgress(source: SourceConfig, progress: Float) =
            put(id) { it.copy(state = managers[id]?.state ?: it.state, progress = progress) }

        override fun onCompleted(source: SourceConfig) =
            put(id) { it.copy(state = OfflineOptionEntryState.Downloaded, progress = 100f) }

        override fun onError(source: SourceConfig, message: String) =
            put(id) { it.copy(state = OfflineOptionEntryState.Failed) }
    }
}
