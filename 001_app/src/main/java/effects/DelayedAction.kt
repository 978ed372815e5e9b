package effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.feature.ComposableRenderLambda
import app.ui.feature.DelayedActionCoroutine
import kotlin.time.Duration

/**
 * Runs [action] once [value] has passed after entering the composition (as
 * [DelayedActionCoroutine]); leaving it first cancels the action. Called with the composer, as
 * [ComposableRenderLambda] replays it on recomposition.
 */
fun DelayedAction(value: Duration, action: () -> Unit, composer: Composer, changed: Int, flags: Int) {
    val restart = composer.startRestartGroup(-1906311820)
    val content: @Composable () -> Unit = {
        LaunchedEffect(value, action) { DelayedActionCoroutine(value, action).run() }
    }
    composableLambdaInstance(-1906311821, false, content)(restart, changed and 1)
    restart.endRestartGroup()?.updateScope(ComposableRenderLambda(value, action, changed, flags))
}
