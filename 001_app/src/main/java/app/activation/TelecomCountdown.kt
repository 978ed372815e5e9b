package app.activation

import app.dispatch.TelecomActivationController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import app1001.common.domain.model.telecoms.TelecomsActivationState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/** Counts the telecom timer down once per second, then cancels the scope. */
@Suppress("UNCHECKED_CAST")
class TelecomCountdown(
    private val flow: TelecomActivationController,
    private val flowScope: CoroutineScope
) {
    suspend fun countdown() {
        while (true) {
            // An inactive scope ends the countdown without cancelling it
            if (!flowScope.isActive) return
            // Checked before each delay, so a timer at zero or below ends without waiting a
            // second.
            if ((flow.state as MutableStateFlow<TelecomsActivationState>).value.timerValue <= 0) break
            delay(1_000)
            (flow.state as MutableStateFlow<TelecomsActivationState>).update { it.copy(timerValue = it.timerValue - 1) }
        }
        // Reached only when the timer runs out. An inactive scope returns above instead.
        flowScope.cancel()
    }
}
