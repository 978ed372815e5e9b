package app.preferences

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Reads whether the grace-period alert is hidden in [store]; run it with runBlocking or launch.
 * [completion] is the continuation the block was created with (null for a fresh start).
 */
class GracePeriodAlertQuery(
    private val store: PreferenceStore,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = store.isGracePeriodAlertHidden
}
