/*
 * A suspending task that collects the login view model's effects through an EffectCollector built
 * from mapper and handler, and stays suspended until that collection ends.
 */
package app.screens2

import Te.H_2
import app.collect.EffectCollector
import app.login.LoginViewModel

class FlowCollectionTask(
    val flow: LoginViewModel, val mapper: () -> Unit, val handler: () -> Unit

) : suspend (H_2) -> Unit {
    override suspend fun invoke(scope: H_2) {
        val collector = EffectCollector(
            29, mapper, handler
        )
        flow.effects.collect(
                collector
            )
    }

}
