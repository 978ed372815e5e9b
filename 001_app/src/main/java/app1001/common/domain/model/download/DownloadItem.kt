package app1001.common.domain.model.download

data class DownloadItem(
    val id: String = "",
)
