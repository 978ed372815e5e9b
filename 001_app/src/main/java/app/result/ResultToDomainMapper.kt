/*
 * Maps the backend's CMS pages, their containers and paged asset responses into domain pages,
 * containers and asset pages, passing every asset item through the one asset mapper; templates and
 * item types are picked from their strings, with a fallback when none matches.
 */
package app.result

import app.asset.AssetToDomainMapper
import app.asset.MikaAsset
import app.asset.MikaAssetsResponse
import app.model.AssetsPage
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page

/** A CMS page as the backend sends it, its containers holding their first items. */
data class CmsPageResult(
    val id: String = "",
    val title: String = "",
    val template: String = "",
    val containers: List<CmsContainerResult>? = null,
)

/**
 * A container as the backend sends it; toContainer picks its template and item type from these
 * strings.
 */
data class CmsContainerResult(
    val id: String = "",
    val title: String = "",
    /** carousel or grid. */
    val template: String = "",
    /** portrait, wide, category, continue_watching, ... */
    val itemType: String = "",
    val query: String = "",
    val recommendationId: String = "",
    val image: String? = null,
    val imageLandscape: String? = null,
    val items: List<MikaAsset>? = null,
    /** Its items are the configuration's content discovery buttons. */
    val isContentDiscovery: Boolean = false,
    /** A banner's link: deeplink (an app route) or external_link (a web address), in [linkPath]. */
    val type: String? = null,
    val linkPath: String? = null,
    val topic: String? = null,
)

/** Turns backend pages and paged lists into the app's domain models. */
class ResultToDomainMapper(private val assets: AssetToDomainMapper = AssetToDomainMapper()) {

    /**
     * The template is matched by name ignoring case, so "home" gives HOME, and an unknown or empty
     * one also falls back to HOME; a null container list gives no containers.
     */
    fun toPage(result: CmsPageResult): Page = Page(
        id = result.id,
        title = result.title,
        template = Page.Template.values().firstOrNull { it.name.equals(result.template, ignoreCase = true) }
            ?: Page.Template.HOME,
        containers = result.containers.orEmpty().map { toContainer(it) },
    )

    fun toContainer(result: CmsContainerResult): Container {
        // Matched in lower case, so "Landscape" maps to Wide; any unlisted value, empty included,
        // gives Portrait.
        val itemType = when (result.itemType.lowercase()) {
            "wide", "landscape" -> Container.ItemType.Wide
            "category" -> Container.ItemType.Category
            "continue_watching" -> Container.ItemType.ContinueWatching
            "movie_recommendations" -> Container.ItemType.MovieRecommendations
            "show_recommendations" -> Container.ItemType.ShowRecommendations
            else -> Container.ItemType.Portrait
        }
        // Only "grid", in any case, makes a grid and any other template a carousel; the banner
        // type must equal an entry's rawName exactly, else it is null.
        return Container(
            id = result.id,
            template = if (result.template.equals("grid", ignoreCase = true)) Container.Template.Grid(itemType)
            else Container.Template.Carousel(itemType),
            title = result.title,
            items = assets.mapItems(result.items.orEmpty()),
            query = result.query,
            recommendationId = result.recommendationId,
            image = result.image,
            imageLandscape = result.imageLandscape,
            isContentDiscovery = result.isContentDiscovery,
            type = Container.ContainerType.entries.firstOrNull { it.rawName == result.type },
            linkPath = result.linkPath,
            topic = result.topic,
        )
    }

    /**
     * The backend's paging numbers are carried over as they are; only the items are mapped.
     */
    fun toAssetsPage(result: MikaAssetsResponse): AssetsPage = AssetsPage(
        assets = assets.mapItems(result.mikaAssetsItem),
        page = result.page,
        pageSize = result.pageSize,
        pageCount = result.pageCount,
        total = result.total,
    )
}
