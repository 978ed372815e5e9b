package app1001.common.domain.model

data class ContentDiscovery(
    override val id: String = "",
    override val title: String = "",
    override val images: List<Image> = emptyList(),
    val pageId: String = "",
) : Asset
