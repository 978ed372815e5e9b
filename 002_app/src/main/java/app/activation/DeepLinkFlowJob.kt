package app.activation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlin.coroutines.Continuation

/**
 * Launched by [DeepLinkAuthCoordinator.startDeepLinkFlow] once the deep-link prompt is closed:
 * asks the screen for the deep-link user's login. Unlike the trySend calls of the coordinator, it
 * waits for room in the effect buffer, so the effect is not dropped.
 */
class DeepLinkFlowJob(
    private val coordinator: DeepLinkAuthCoordinator,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        (coordinator.parsedOrEffectChannel as Channel<Any>).send(LoginRequired())
    }
}
