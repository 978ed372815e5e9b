package app.player.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import app.player.ContentLambda
import app.player2.PlayerViewState

/**
 * [AdOverlay] called with the composer, as [ContentLambda] replays it on
 * recomposition: the overlay in a restart group whose scope is that lambda.
 */
@Suppress("UNCHECKED_CAST")
fun AdOverlay(
    modifier: Modifier,
    playerViewState: MutableState<*>,
    toggleAdsMuteUnMute: Function0<*>,
    composer: Composer,
    changed: Int,
) {
    val restart = composer.startRestartGroup(-1785300614)
    val content: @Composable () -> Unit = {
        AdOverlay(modifier, playerViewState as MutableState<PlayerViewState>) { toggleAdsMuteUnMute() }
    }
    composableLambdaInstance(-1785300615, false, content)(restart, changed and 1)
    restart.endRestartGroup()?.updateScope(
        ContentLambda(modifier, playerViewState, toggleAdsMuteUnMute, changed, 0) as (Composer, Int) -> Unit,
    )
}
