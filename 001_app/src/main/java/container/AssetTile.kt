package container

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import theme.Dimens
import theme.LocalAppColors

/**
 * One item of a container: a card of the container's item shape with the asset's title on it,
 * calling [onClick] when tapped. In a carousel ([width] given) the card has that width; in a grid
 * it fills its cell.
 */
@Composable
fun AssetTile(asset: Asset, itemType: Container.ItemType, onClick: () -> Unit, width: Int? = null) {
    val colors = LocalAppColors.current
    val ratio = when (itemType) {
        Container.ItemType.Wide, Container.ItemType.ContinueWatching -> 16f / 9f
        Container.ItemType.Category -> 1f
        else -> 2f / 3f
    }
    val sized = if (width != null) Modifier.size(width.dp, (width / ratio).dp) else Modifier.aspectRatio(ratio)
    Box(
        modifier = sized
            .clip(Dimens.cardShape)
            .background(colors.surface)
            .clickable(onClick = onClick)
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
