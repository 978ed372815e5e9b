/*
 * Runs one startup action chosen by kind against the controller, with onDone as the completion
 * callback. Kinds 0 and 5 and the default branch launch a coroutine and call onDone themselves,
 * but only if the controller is no longer visible when the job ends. The other kinds pass onDone
 * to the routine they call. The secondary constructor uses kind 13, which falls into the default
 * branch.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.ui.effect

import app.consent.ui.ConsentClear
import app.consent.ui.ConsentLoad
import app.consent.ui.ConsentPollRunner
import app.consent.ui.ConsentSave
import app.consent.ui.ConsentSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import observer.ConsentObserver
import sheet.ConsentHideRunner
import sheet.EffectController
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import timer.ConsentTimer
import watcher.ConsentWatcher

class StartupActions(
    val scope: CoroutineScope,
    val controller: EffectController,
    val onDone: () -> Unit,
    val kind: Int
) : () -> Unit {
    constructor(controller: EffectController, scope: CoroutineScope, onDone: () -> Unit) : this(scope, controller, onDone, 13)

    override fun invoke() {
        when (kind) {
            0 -> scope.launch { controller.hide() }.invokeOnCompletion { if (!controller.isVisible) onDone() }
            1, 2 -> scope.launch { ConsentSync(controller, onDone) }
            3, 4 -> ConsentObserver.observe(controller, scope, onDone)
            5 -> scope.launch { ConsentPollRunner(controller) }.invokeOnCompletion { if (!controller.isVisible) onDone() }
            6, 7 -> ConsentTimer.start(controller, scope, onDone)
            8 -> scope.launch { ConsentLoad(controller, onDone) }
            9 -> scope.launch { ConsentSave(controller, onDone) }
            10 -> scope.launch { ConsentClear(controller, onDone) }
            11, 12 -> ConsentWatcher.watch(controller, scope, onDone)
            else -> if (controller.draggableState.confirmValueChange(SheetValue.Hidden)) {
                scope.launch { ConsentHideRunner(controller) }.invokeOnCompletion { if (!controller.isVisible) onDone() }
            }
        }
    }
}
