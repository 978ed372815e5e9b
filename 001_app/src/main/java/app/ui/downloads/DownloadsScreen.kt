/*
 * Lists the offline downloads from the DownloadRepository provided by the activity component,
 * recomposing whenever its downloads flow emits. Each entry shows its title and a state label, and
 * only downloaded entries that carry an asset get a Play button forwarding that asset to onPlay.
 */
package app.ui.downloads

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.ui.common.ActionButton
import app.ui.common.PlainScreen
import app.ui.page.activityComponent
import app1001.common.domain.model.Asset
import com.bitmovin.player.api.offline.OfflineOptionEntryState
import downloads.DownloadRepository
import theme.LocalAppColors

/**
 * The offline downloads (the app's DownloadRepository), each with its state; a downloaded one's
 * Play goes to [onPlay].
 */
@Composable
fun DownloadsScreen(onPlay: (Asset) -> Unit) {
    // The cast fails at runtime if the provider yields another type.
    val repository = activityComponent().component.downloadRepositoryProvider.get() as DownloadRepository
    val downloads by repository.downloads.collectAsState()
    val colors = LocalAppColors.current
    PlainScreen("downloads", "Downloads") {
        // The empty message stands alone here, since the loop below draws nothing for an empty
        // list.
        if (downloads.isEmpty()) Text("No downloads", color = colors.secondaryText)
        downloads.forEach { item ->
            val state = when (item.state) {
                // toInt drops the fraction, so a progress of 42.9 is shown as 42%.
                OfflineOptionEntryState.Downloading -> "Downloading ${item.progress.toInt()}%"
                OfflineOptionEntryState.Suspended -> "Paused"
                else -> item.state.name
            }
            Text(
                text = "${item.asset?.title.orEmpty()}: $state",
                color = colors.textPrimary,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.testTag("downloads_item_${item.id}"),
            )
            // Copying the asset into a local val lets the null check below smart-cast it for
            // onPlay.
            val asset = item.asset
            if (item.state == OfflineOptionEntryState.Downloaded && asset != null) {
                ActionButton("Play", "downloads_play_${item.id}", { onPlay(asset) })
            }
        }
    }
}
