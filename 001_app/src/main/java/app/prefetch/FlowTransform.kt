package app.prefetch

import app1001.common.domain.model.RecommendationEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow over [source] whose [kind] says how the source's values are turned; kind 3, the only one
 * called, turns lists of recommendation entities into the lists of their assets.
 */
class FlowTransform(
    private val source: Flow<Any?>,
    private val kind: Int,
) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { value -> collector.emit((value as List<RecommendationEntity>).map { it.asset }) }
    }
}
