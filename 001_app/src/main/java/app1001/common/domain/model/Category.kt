/*
 * A browsable category asset, which is not playable; its type has a single value, CATEGORY, which
 * is also the default.
 */
package app1001.common.domain.model

data class Category(
    override val id: String = "",
    override val title: String = "",
    override val images: List<Image> = emptyList(),
    val type: Type = Type.CATEGORY,
) : Asset {
    enum class Type {
        CATEGORY,
    }
}
