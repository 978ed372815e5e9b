@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package collectors

import analytics.EventSink
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Collector whose behaviour is selected by [mode]. Mode 23 takes (predicate, downstream); every
 * other mode takes (downstream, argument).
 */
class FlowMappingCollector(
    val mode: Int,
    val first: Any?,
    val second: Any?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            // takeWhile: values pass while the predicate holds; the first value that fails it ends
            // the collection with an abort owned by this collector (OperatorFlow kind 18 catches it).
            23 -> {
                val predicate = first as EventSink
                if (predicate(value)) {
                    (second as FlowCollector<Any?>).emit(value)
                } else {
                    throw AbortFlowException(this)
                }
            }
            // map: the downstream receives the transformed value.
            24 -> (first as FlowCollector<Any?>).emit((second as suspend (Any?) -> Any?).invoke(value))
            // Nothing tells what the other modes do with their argument; they pass the value on
            // to the downstream collector unchanged.
            else -> (first as FlowCollector<Any?>).emit(value)
        }
    }
}
