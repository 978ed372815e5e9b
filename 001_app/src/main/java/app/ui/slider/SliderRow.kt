package app.ui.slider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.Asset
import theme.Dimens

/** A horizontal row of assets, as the detail screens' extras show them. */
object SliderRow {
    /**
     * The first [maxItems] of [items], each drawn by [itemContent] in a box [itemHeight] high and as
     * wide as [visibleItems] of them fit the screen; a tap calls [onItemSelected] when [enabled].
     * [reverseLayout] lays them out from the end; while [isLoading] a progress indicator stands in
     * for them.
     */
    @Composable
    fun SliderItems(
        enabled: Boolean,
        items: List<Asset>,
        itemContent: @Composable (Asset, () -> Unit) -> Unit,
        visibleItems: Int,
        itemHeight: Dp,
        onItemSelected: (Asset) -> Unit,
        reverseLayout: Boolean,
        maxItems: Int,
        isLoading: Boolean,
    ) {
        if (isLoading) {
            CircularProgressIndicator()
            return
        }
        val spacing = 8.dp
        val width = (LocalConfiguration.current.screenWidthDp.dp - Dimens.horizontalPadding * 2) / visibleItems - spacing
        LazyRow(
            reverseLayout = reverseLayout,
            horizontalArrangement = Arrangement.spacedBy(spacing),
            contentPadding = PaddingValues(horizontal = Dimens.horizontalPadding),
        ) {
            items(items.take(maxItems), key = { it.id }) { asset ->
                Box(modifier = Modifier.size(width, itemHeight)) {
                    itemContent(asset) { if (enabled) onItemSelected(asset) }
                }
            }
        }
    }
}
