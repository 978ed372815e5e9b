package app.request

import io.ktor.client.request.HttpRequestBuilder
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Requests whose path and body are set but that have not been sent yet. The API client takes each
 * of its own requests out just before sending it, so a request is sent at most once.
 */
object RequestQueue {
    private val pending = ConcurrentLinkedQueue<HttpRequestBuilder>()

    fun enqueue(request: HttpRequestBuilder) {
        pending.add(request)
    }

    /** Removes this very request; false when it was not queued (or was already taken). */
    fun take(request: HttpRequestBuilder): Boolean = pending.removeIf { it === request }

    val size: Int get() = pending.size
}
