/*
 * Collects the promo repository's asset flow, wrapped in an OperatorFlow transform, into a
 * HomeEventCollector, suspending while collection runs.
 */
package app.main

import app.subscription.ui.OperatorFlow

internal suspend fun MainViewModel.observeAsset(id: String) {
    val flow1 = promoRepository.observeAsset(id)
    val flow2 = FlowTransform(3, 4, null)
    val flow3 = OperatorFlow(flow1, flow2)
    flow3.collect(HomeEventCollector(this, 3))
}
