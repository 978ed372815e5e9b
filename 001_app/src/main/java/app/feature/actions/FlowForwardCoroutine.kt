/*
 * Suspending block that collects the given flow into a StateCollector built from the navigator and
 * state, suspending until the flow completes or the coroutine is cancelled.
 */
package app.feature.actions

import W.S0_2
import app1001.mobile.state.StateCollector
import app.navigation.AppNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class FlowForwardCoroutine(
    private val flow: Flow<Any?>,
    private val navigator: AppNavigator,
    private val state: S0_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val collector = StateCollector(9, navigator, state)
        flow.collect(collector)
    }
}
