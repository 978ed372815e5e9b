/*
 * Suspends for the given duration and then runs the action once; if the coroutine is cancelled
 * during the delay, the action never runs.
 */
package app.ui.feature

import kotlinx.coroutines.delay
import kotlin.time.Duration

class DelayedActionCoroutine(private val delayDuration: Duration, private val action: () -> Unit) {
    suspend fun run() {
        delay(delayDuration)
        action()
    }
}
