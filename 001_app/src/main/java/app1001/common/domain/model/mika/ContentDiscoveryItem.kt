package app1001.common.domain.model.mika

/**
 * A content discovery button; [pageId] is the page it opens, [name] the content partner's.
 */
data class ContentDiscoveryItem(
    val title: String = "",
    val pageId: String = "",
    val name: String = "",
)
