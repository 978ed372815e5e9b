package app.main

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * A flow's catch action (kind 4: the auto-play asset lookup): the failure is logged and nothing is
 * emitted.
 */
class FlowTransform(
    arity: Int,
    val kind: Int,
    continuation: Any?,
) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable) {
        Timber.d(cause, "Flow failed (kind %d)", kind)
    }
}
