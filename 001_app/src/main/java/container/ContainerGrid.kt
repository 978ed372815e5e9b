package container

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.search.ModuleViewState
import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.StateFlow

/** A page that is one grid container: its items in [columns] columns, paged as they scroll in. */
object ContainerGrid {
    /**
     * Items are opened with [onNavigate]; reaching the last one sends [onEvent] the container and
     * that item's index, so that the next page is loaded.
     */
    @Composable
    @JvmStatic
    fun render(
        contentPadding: PaddingValues,
        pager: StateFlow<ModuleViewState>,
        onEvent: (Any?, Any?) -> Unit,
        onNavigate: (Any?) -> Unit,
        columns: Int,
    ) {
        val module by pager.collectAsStateWithLifecycle()
        val items = module.items.filterIsInstance<Asset>()
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier.fillMaxSize(),
            contentPadding = contentPadding,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            itemsIndexed(items) { index, asset ->
                AssetTile(asset, module.template.itemType, { onNavigate(asset) })
                if (index == items.lastIndex) {
                    LaunchedEffect(items.size) { onEvent(module.container, index) }
                }
            }
        }
    }
}
