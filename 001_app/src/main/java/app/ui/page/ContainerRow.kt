package app.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import theme.Dimens
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * One container of a CMS page: its title, a "See all" link when it has a link path or query to
 * open, and its items as cards showing their titles. A Carousel scrolls sideways; a Grid wraps its
 * items onto as many lines as they need.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ContainerRow(
    container: Container,
    onAssetClick: (Asset) -> Unit,
    onSeeAllClick: (Container) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalAppColors.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag(containerTag(container.id)),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.horizontalPadding),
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
            if (container.linkPath != null || container.query.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.seeAll),
                    color = colors.accent,
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier
                        .clickable { onSeeAllClick(container) }
                        .padding(start = 8.dp),
                )
            }
        }
        val cardSize = cardSizeOf(container.template.itemType)
        when (container.template) {
            is Container.Template.Carousel -> LazyRow(
                contentPadding = PaddingValues(horizontal = Dimens.horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(container.items) { asset ->
                    AssetCard(asset, cardSize, onAssetClick)
                }
            }

            is Container.Template.Grid -> FlowRow(
                modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                container.items.forEach { asset -> AssetCard(asset, cardSize, onAssetClick) }
            }
        }
    }
}

/**
 * An item of a container: a card of the container's item shape with the asset's title on it.
 */
@Composable
fun AssetCard(
    asset: Asset,
    size: DpSize,
    onAssetClick: (Asset) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalAppColors.current
    Box(
        modifier = modifier
            .size(size)
            .clip(Dimens.cardShape)
            .background(colors.surface)
            .clickable { onAssetClick(asset) }
            .padding(8.dp),
        contentAlignment = Alignment.BottomStart,
    ) {
        Text(
            text = asset.title,
            color = colors.onSurface,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Card size for an item shape: tall posters, wide 16:9 tiles, square categories. */
fun cardSizeOf(itemType: Container.ItemType): DpSize = when (itemType) {
    Container.ItemType.Portrait,
    Container.ItemType.MovieRecommendations,
    Container.ItemType.ShowRecommendations -> DpSize(120.dp, 180.dp)
    Container.ItemType.Wide,
    Container.ItemType.ContinueWatching -> DpSize(200.dp, 112.dp)
    Container.ItemType.Category -> DpSize(120.dp, 120.dp)
}

/** Test tag of a container row. */
fun containerTag(containerId: String): String = "container_$containerId"
