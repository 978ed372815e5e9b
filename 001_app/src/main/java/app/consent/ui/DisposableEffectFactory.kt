/*
 * Builds the setup callback for a Compose DisposableEffect. Each call launches one coroutine on
 * the scope, chosen by kind, and returns a DisposableEffectHandle at once, without waiting for
 * that coroutine.
 */
package app.consent.ui

import T.y0_2
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DisposableEffectFactory(
    private val scope: CoroutineScope,
    private val sheetState: y0_2,
    private val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        // Only kind 0 takes the first path; any other value, such as 5, behaves like 1.
        when (kind) {
            0 -> {
                scope.launch(block = ConsentRefreshRunner(sheetState, null))
                return DisposableEffectHandle(scope, sheetState, 0)
            }
            else -> {
                scope.launch(block = FlagRunner(sheetState, null))
                return DisposableEffectHandle(scope, sheetState, 1)
            }
        }
    }
}
