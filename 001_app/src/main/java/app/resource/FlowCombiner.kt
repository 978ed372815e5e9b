package app.resource

import app.prefetch.ContentPageLoader
import app.prefetch.QueryContentUpdater
import app.subscription.ui.FlowSource
import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import paging.EpisodesAndCount

/** A page read through the store: fetched from the backend, kept, then read back from the store. */
object FlowCombiner {
    /**
     * Fetches with [fetch], keeps the page with [save] and then emits what [query] reads, again on
     * every change. A failed fetch ends the flow with its error.
     */
    fun combine(query: FlowSource, fetch: ContentPageLoader, save: QueryContentUpdater): Flow<EpisodesAndCount<Asset>> = flow {
        val (assets, page) = fetch().getOrThrow()
        save.update(EpisodesAndCount(assets, page.page, page.pageSize, page.hasMore))
        emitAll(query().filterNotNull())
    }
}
