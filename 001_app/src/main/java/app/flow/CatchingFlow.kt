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
        try {
            upstream.collect(collector)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
        }
    }
}
