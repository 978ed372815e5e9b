/*
 * Picks one action by kind and launches it as a coroutine in the given scope, working on the
 * controller. Kinds 0 to 4 return a StateKey built from the same scope, kind, controller and
 * onDispose. Every other kind returns Unit. The class is itself a one-argument function, and only
 * the last branch reads that argument.
 */
package app.ui.effect

import app.consent.ui.ConsentCheck
import app.consent.ui.ConsentRefresh
import app.consent.ui.ConsentReset
import app.consent.ui.NoInternetErrorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sheet.EffectController
import sheet.UpdateFloatState

class DisposableEffectFactory(
    val scope: CoroutineScope,
    val controller: EffectController,
    val onDispose: () -> Unit,
    val kind: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            scope.launch { controller.show() }
            StateKey(scope, 0, controller, onDispose)
        }
        1 -> {
            scope.launch { ConsentCheck(controller) }
            StateKey(scope, 1, controller, onDispose)
        }
        2 -> {
            scope.launch { ConsentRefresh(controller) }
            StateKey(scope, 2, controller, onDispose)
        }
        3 -> {
            scope.launch { NoInternetErrorState(controller) }
            StateKey(scope, 3, controller, onDispose)
        }
        4 -> {
            scope.launch { ConsentReset(controller) }
            StateKey(scope, 4, controller, onDispose)
        }
        else -> {
            // Kinds other than 0 to 4 need p1 to be a Number. A null or non-numeric p1 makes this
            // cast throw before anything launches.
            val floatValue = (p1 as Number).toFloat()
            scope.launch { UpdateFloatState(controller, floatValue) }
                .invokeOnCompletion { if (!controller.isVisible) onDispose() }
            Unit
        }
    }
}
