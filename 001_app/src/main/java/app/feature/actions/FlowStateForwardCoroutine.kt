/*
 * Suspending block that collects the given flow into a PremiumFlowCollector built from the
 * navigator, state and mutable state, so each emitted value reaches that collector until the flow
 * completes or is cancelled.
 */
package app.feature.actions

import W.S0_2
import W.W_2
import app.collectors.PremiumFlowCollector
import app.navigation.AppNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class FlowStateForwardCoroutine(
    private val flow: Flow<Any?>,
    private val navigator: AppNavigator,
    private val state: S0_2,
    private val mutableState: W_2<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val collector = PremiumFlowCollector(navigator, state, mutableState, 11)
        flow.collect(collector)
    }
}
