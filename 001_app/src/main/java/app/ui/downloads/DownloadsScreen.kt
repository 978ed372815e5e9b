package app.ui.downloads

import androidx.compose.runtime.Composable
import app.ui.common.PlainScreen
import app1001.common.domain.model.Asset

/** The offline downloads: for now the title. [onPlay] plays a download. */
@Composable
fun DownloadsScreen(onPlay: (Asset) -> Unit) {
    PlainScreen("downloads", "Downloads")
}
