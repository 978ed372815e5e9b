/*
 * Runs as a suspend block: it wraps source in PremiumAssetFlow, passes that through We.g0_2.m and
 * then We.g0_2.l with 1000L, and collects each value with a kind-0 PremiumFlowCollector that
 * writes premiumState and targetState.
 */
package app.collectors

import androidx.compose.runtime.MutableState
import app1001.common.domain.model.MediaAsset
import kotlinx.coroutines.CoroutineScope

class DebounceAssetLambda(
    val source: We.b0_2,
    val mediaAsset: MediaAsset,
    val premiumState: MutableState<Any?>,
    val targetState: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val collector = PremiumFlowCollector(mediaAsset, 0, premiumState, targetState)
        val flow = We.g0_2.l(We.g0_2.m(PremiumAssetFlow(source, 0)), 1000L)
        flow.collect(collector)
    }
}
