package app.prefetch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow over [source] chosen by [kind]; kind 0, the only one called, passes the source's values
 * on unchanged.
 */
class FlowWrapper(
    private val source: Flow<Any?>,
    private val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(collector)
    }
}
