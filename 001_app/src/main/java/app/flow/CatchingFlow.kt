/*
 * Wraps an upstream flow so that only failures raised by the upstream reach the error callback,
 * while exceptions thrown by the downstream collector propagate unchanged.
 */
package app.flow

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [upstream] with its failures handed to [onError] instead of thrown; the flow then ends.
 * Cancellation is passed on.
 */
class CatchingFlow<T>(
    private val upstream: Flow<T>,
    private val onError: suspend (Throwable) -> Unit,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        var downstreamError: Throwable? = null
        try {
            upstream.collect(object : FlowCollector<T> {
                override suspend fun emit(value: T) {
                    try {
                        collector.emit(value)
                    } catch (e: Throwable) {
                        downstreamError = e
                        throw e
                    }
                }
            })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // downstreamError is set only when collector.emit threw; for example, an
            // IllegalStateException thrown by the collector is rethrown here and does not reach
            // onError.
            if (downstreamError != null) throw e
            onError(e)
        }
    }
}
