/*
 * Draws the mini player as one padded line of text: the title of the media that
 * PlaybackManager.currentMedia holds, in the given colours or the theme's. A tap calls
 * PlayerHost.onExpand.
 */
package miniplayer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import host.PlayerHost
import manager.PlaybackManager
import theme.LocalAppColors

/**
 * The bar over the bottom navigation while something plays: the media's title; a tap opens the
 * full player. Colours are ARGB values, 0 for the theme's own.
 */
@Composable
fun MiniPlayer(
    modifier: Modifier,
    backgroundColor: Long,
    contentColor: Long,
    progressColor: Long,
    trackColor: Long,
    playbackManager: PlaybackManager,
    playerHost: PlayerHost,
) {
    val colors = LocalAppColors.current
    // collectAsState recomposes the bar on every change of currentMedia. With no media, or no
    // asset or title, the text is empty, but the bar is still drawn.
    val media by playbackManager.currentMedia.collectAsState()
    // Background and clickable come before padding, so the whole padded area is both coloured and
    // tappable. As an ARGB value, 0 is transparent black, which is why 0 selects the theme colour
    // here.
    Text(
        text = media?.asset?.title.orEmpty(),
        color = if (contentColor == 0L) colors.onSurface else Color(contentColor),
        modifier = modifier
            .background(if (backgroundColor == 0L) colors.surface else Color(backgroundColor))
            .clickable { playerHost.onExpand() }
            .testTag("mini_player")
            .padding(12.dp),
    )
}
