// Stand-in for the Bitmovin Player SDK's offline downloads (com.bitmovin.player.api.offline),
// written for this project's caller (downloads.DownloadRepository): only the members it calls. A
// download keeps the source's manifest (downloadText, as the stand-in player reads it) in the
// content's folder under the app's files and reports its progress and state; no segment is
// fetched, since the stand-in player decodes no video. The stored manifest is the offline source.
package com.bitmovin.player.api.offline

import android.content.Context
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.downloadText
import com.bitmovin.player.offline.OfflineContent
import java.io.File
import kotlin.concurrent.thread

/** Where a content's download stands. */
enum class OfflineOptionEntryState { NotDownloaded, Downloading, Suspended, Downloaded, Failed }

/** Told of a download's progress (0 to 100), its end and its failure. */
interface OfflineContentManagerListener {
    fun onProgress(source: SourceConfig, progress: Float)
    fun onCompleted(source: SourceConfig)
    fun onError(source: SourceConfig, message: String)
}

/** The download of one [content]: its manifest kept as [manifestFile]. */
class OfflineContentManager private constructor(
    val content: OfflineContent,
    private val listener: OfflineContentManagerListener,
) {
    private val manifestFile = File(content.contentFolder, "manifest")

    @Volatile
    var state: OfflineOptionEntryState =
        if (manifestFile.exists()) OfflineOptionEntryState.Downloaded else OfflineOptionEntryState.NotDownloaded
        private set

    /** The stored manifest as a source, once downloaded; null before. */
    val offlineSourceConfig: SourceConfig?
        get() = if (state != OfflineOptionEntryState.Downloaded) null
        else SourceConfig("file://${manifestFile.absolutePath}", content.sourceConfig.type, content.sourceConfig.title)

    /** Downloads the manifest on its own thread; a suspended download stores nothing. */
    fun download() {
        if (state == OfflineOptionEntryState.Downloading || state == OfflineOptionEntryState.Downloaded) return
        state = OfflineOptionEntryState.Downloading
        val source = content.sourceConfig
        listener.onProgress(source, 0f)
        thread(name = "offline-${content.id}") {
            val text = downloadText(source.url)
            when {
                state != OfflineOptionEntryState.Downloading -> Unit
                text == null -> {
                    state = OfflineOptionEntryState.Failed
                    listener.onError(source, "Cannot download the manifest at '${source.url}'")
                }
                else -> {
                    manifestFile.parentFile?.mkdirs()
                    manifestFile.writeText(text)
                    state = OfflineOptionEntryState.Downloaded
                    listener.onProgress(source, 100f)
                    listener.onCompleted(source)
                }
            }
        }
    }

    /** Holds a running download; [download] starts it again. */
    fun suspend() {
        if (state == OfflineOptionEntryState.Downloading) state = OfflineOptionEntryState.Suspended
    }

    /** Ends this manager: a running download stores nothing and tells its listener no more. */
    fun release() = suspend()

    companion object {
        /** The manager of [sourceConfig]'s download as [id] under [location]. */
        @JvmStatic
        fun getOfflineContentManager(
            sourceConfig: SourceConfig,
            location: String,
            id: String,
            listener: OfflineContentManagerListener,
            context: Context,
        ): OfflineContentManager = OfflineContentManager(OfflineContent(sourceConfig, location, id), listener)
    }
}
