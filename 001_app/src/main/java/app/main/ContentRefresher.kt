package app.main

import timber.log.Timber
import usecase.ContainerSource

/** Fetches what the main screen shows again. */
class ContentRefresher(private val contentSource: ContainerSource) {
    /** Fetches every held asset again from the backend (a failure is logged), then runs [request]. */
    suspend fun refresh(request: RefreshRequest) {
        contentSource.refresh().onFailure { Timber.d(it, "Refreshing the held content failed") }
        request.reload()
    }
}

/** What a content refresh loads again once the held assets are fresh. */
fun interface RefreshRequest {
    fun reload()
}
