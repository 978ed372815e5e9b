/*
 * A CMS container that holds a mixed list of assets of any Asset subtype, together with its layout
 * template and what a click opens. By default it is a portrait carousel with no type and no items.
 */
package app1001.common.domain.model.cms

import app1001.common.domain.model.Asset

/**
 * A row or grid of assets on a CMS page.
 */
data class Container(
    val id: String = "",
    val template: Template = Template.Carousel(ItemType.Portrait),
    val title: String = "",
    val type: ContainerType? = null,
    val items: List<Asset> = emptyList(),
    val query: String = "",
    val recommendationId: String = "",
    val linkPath: String? = null,
    val image: String? = null,
    val imageLandscape: String? = null,
    val topic: String? = null,
    val isContentDiscovery: Boolean = false,
    val isLiveContent: Boolean = false,
    val showId: String = "",
    val movieId: String = "",
) {
    /**
     * Carousel or grid layout, each carrying its item shape; both are data classes, so two
     * templates are equal when their kind and item type match.
     */
    sealed class Template {
        abstract val itemType: ItemType

        data class Carousel(override val itemType: ItemType) : Template()

        data class Grid(override val itemType: ItemType) : Template()
    }

    /**
     * Every item shape is a data object, so each one exists as a single instance and compares
     * equal only to itself.
     */
    sealed class ItemType {
        data object Portrait : ItemType()
        data object Wide : ItemType()
        data object Category : ItemType()
        data object ContinueWatching : ItemType()
        data object MovieRecommendations : ItemType()
        data object ShowRecommendations : ItemType()
    }

    /** What a click on the container opens; [rawName] is the value sent by the CMS. */
    enum class ContainerType(val rawName: String) {
        DEEPLINK("deeplink"),
        EXTERNAL_LINK("external_link"),
    }
}
