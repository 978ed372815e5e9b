/*
 * Holds the state of one paged category screen: its title, the items loaded so far, loading and
 * error flags, the next page offset, whether more pages remain, the asset kind, the layout and the
 * page size.
 */
package app.discovery

import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container

data class CategoryDataState(
    val title: String = "",
    val items: List<Asset> = listOf(),
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val offset: Int = 1,
    val hasMorePage: Boolean = true,
    val assetType: AssetKind = AssetKind.MOVIE,
    val template: Container.Template = Container.Template.Grid(Container.ItemType.Category),
    val ovpPageSize: Int = 25
)
