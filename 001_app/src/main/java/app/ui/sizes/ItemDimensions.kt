package app.ui.sizes

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.cms.Container

/** The heights of the items of a row, by the row's item type. */
object ItemDimensions {
    /** The height of portrait items, the default shape. */
    val defaultSize: Dp = 180.dp

    fun heightFor(itemType: Container.ItemType): Dp = when (itemType) {
        Container.ItemType.Wide, Container.ItemType.ContinueWatching -> 110.dp
        Container.ItemType.Category -> 90.dp
        else -> defaultSize
    }
}
