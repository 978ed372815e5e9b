package app1001.common.domain.model

/**
 * The "view all" tile at the end of a container; [action] is the query it opens.
 */
data class ViewAll(
    override val id: String = "",
    override val title: String = "",
    override val images: List<Image> = emptyList(),
    val action: String = "",
) : Asset
