package app.ui.epg

import androidx.compose.runtime.Composable
import app.ui.common.PlainScreen
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Page

/** The TV guide page [page]: for now its title. [onAssetClick] opens a programme, [onPlay] plays one. */
@Composable
fun EpgScreen(page: Page, onAssetClick: (Asset) -> Unit, onPlay: (Asset) -> Unit) {
    PlainScreen("epg", page.title.ifBlank { "TV guide" })
}
