package app1001.common.domain.model

data class ContentDiscovery(
    override val id: String = "",
    override val title: String = "",
    override val images: List<Image> = emptyList(),
    val pageId: String = "",
    /** The content partner's name, as click tracking reports it. */
    val name: String = "",
) : Asset
