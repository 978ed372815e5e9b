package player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

/**
 * The featured video's surface over the home content, inside [innerPadding], while it plays in full
 * screen ([isFullScreen]) from [positionMs]; nothing otherwise. The video itself is drawn by the
 * player (playback, job 5).
 */
@Composable
fun ContentPlayer(innerPadding: PaddingValues, isFullScreen: Boolean, positionMs: Long) {
    if (!isFullScreen) return
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(Color.Black)
            .testTag("content_player_$positionMs"),
    )
}
