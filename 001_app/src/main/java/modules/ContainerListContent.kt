package modules

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import container.AssetTile
import container.ContainerEvent
import container.PlayAction
import theme.Dimens
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * The lazy list of a page's containers (ContainerContent's list form): each container that has
 * items shows its title, a "See all" link when it has a playlist, and its items in a row that loads
 * its next page when its end scrolls in. Items and the "See all" link go to [onNavigate] (the asset,
 * or the container); a content discovery container's items go to [onSelectedItems] (the container
 * and the asset). A banner (a container with a link type) is its title, and a tap on it goes to
 * [onHeroAction] (the container and its position on the page).
 */
class ContainerListContent(
    private val viewModel: PlayAction,
    private val onNavigate: (Any?) -> Unit,
    private val onPlayItem: (Any?) -> Unit,
    private val onFavouriteToggle: (Any?) -> Unit,
    private val onHeroAction: (Any?, Any?) -> Unit,
    private val onGlobalSearch: () -> Unit,
    private val onSelectedItems: (Any?, Any?) -> Unit,
    private val gridColumns: State<*>,
    private val listState: State<*>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        viewModel.containers.forEach { container ->
            scope.item { ContainerModule(viewModel, container, onNavigate, onSelectedItems, onHeroAction) }
        }
    }
}

@Composable
private fun ContainerModule(
    viewModel: PlayAction,
    container: Container,
    onNavigate: (Any?) -> Unit,
    onSelectedItems: (Any?, Any?) -> Unit,
    onHeroAction: (Any?, Any?) -> Unit,
) {
    val module by (viewModel.containerStates[container] ?: return).collectAsStateWithLifecycle()
    val items = module.items.filterIsInstance<Asset>()
    val colors = LocalAppColors.current
    if (container.type != null) {
        Text(
            text = container.title,
            color = colors.onPrimary,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.horizontalPadding, vertical = 12.dp)
                .clip(Dimens.cardShape).background(colors.primary)
                .clickable { onHeroAction(container, viewModel.containers.indexOf(container)) }.padding(16.dp),
        )
        return
    }
    if (items.isEmpty()) return
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.horizontalPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = container.title,
                color = colors.textPrimary,
                style = MaterialTheme.typography.titleMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            if (container.query.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.seeAll),
                    color = colors.accent,
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.clickable { onNavigate(container) }.padding(start = 8.dp),
                )
            }
        }
        val width = if (container.template.itemType == Container.ItemType.Portrait) 120 else 200
        LazyRow(
            contentPadding = PaddingValues(horizontal = Dimens.horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            itemsIndexed(items) { index, asset ->
                AssetTile(asset, container.template.itemType, {
                    if (container.isContentDiscovery) onSelectedItems(container, asset) else onNavigate(asset)
                }, width)
                if (index == items.lastIndex && module.hasMorePage) {
                    LaunchedEffect(items.size) { viewModel.processEvent(ContainerEvent.LoadMore(container)) }
                }
            }
        }
    }
}
