package app1001.common.domain.model.download

/**
 * A show in the downloads list with the episodes already stored on the device.
 */
data class DownloadItemShow(
    val id: String = "",
    val downloadedEpisodes: List<DownloadItem> = emptyList(),
)
