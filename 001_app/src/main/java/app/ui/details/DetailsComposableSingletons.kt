package app.ui.details

import androidx.compose.runtime.Composable
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import container.AssetTile

/** The item content of the detail screens' rows. */
object DetailsComposableSingletons {
    /** An asset's card; a tap calls the given click. */
    val sliderItemContent: @Composable (Asset, () -> Unit) -> Unit = { asset, onClick ->
        AssetTile(asset, Container.ItemType.Portrait, onClick)
    }
}
