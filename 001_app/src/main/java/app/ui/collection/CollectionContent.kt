package app.ui.collection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.discovery.CategoryDataState
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import container.AssetTile
import errors.ErrorBanner
import messages.MessageText
import theme.Dimens
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * A paged list of assets under a title with a back button (see all, category): the items of
 * [state] in a grid; reaching the last one while more pages follow calls [onLoadMore]. An asset
 * opens with [onAssetClick]. A failed first page shows an error whose retry is [onLoadMore].
 */
@Composable
internal fun CollectionContent(
    tag: String,
    state: CategoryDataState,
    onBack: () -> Unit,
    onAssetClick: (Asset) -> Unit,
    onLoadMore: () -> Unit,
) {
    val colors = LocalAppColors.current
    Column(modifier = Modifier.fillMaxSize().background(colors.background).testTag(tag)) {
        Row(modifier = Modifier.fillMaxWidth().padding(end = Dimens.horizontalPadding), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = colors.textPrimary)
            }
            Text(
                text = state.title,
                color = colors.textPrimary,
                style = MaterialTheme.typography.titleLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        when {
            state.items.isEmpty() && state.isError ->
                ErrorBanner.display(stringResource(R.string.error_no_backend), null, onLoadMore)
            state.items.isEmpty() && !state.isLoading -> MessageText.display(stringResource(R.string.noContent))
            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(if (state.template.itemType == Container.ItemType.Wide) 2 else 3),
                modifier = Modifier.fillMaxSize(),
                // The bottom keeps 94 more, as ContainerContent's lists do, so the last row clears the
                // home screen's bottom bar.
                contentPadding = PaddingValues(
                    start = Dimens.horizontalPadding,
                    top = Dimens.horizontalPadding,
                    end = Dimens.horizontalPadding,
                    bottom = Dimens.horizontalPadding + 94.dp,
                ),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                itemsIndexed(state.items) { index, asset ->
                    AssetTile(asset, state.template.itemType, { onAssetClick(asset) })
                    if (index == state.items.lastIndex && state.hasMorePage && !state.isLoading) {
                        LaunchedEffect(state.items.size) { onLoadMore() }
                    }
                }
            }
        }
    }
}
