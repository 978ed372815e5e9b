package usecase

import app.prefetch.ContentDataSource
import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import paging.EpisodesAndCount

/**
 * Content containers (rails and pages) read from [dataSource], several sources merged into one
 * class. [kind] says which of the merged use cases this instance is; the number is fixed at each
 * construction site and instances with different kinds are not interchangeable.
 */
class ContainerSource(
    val dataSource: ContentDataSource,
    val kind: Int
) {
    /** Fetches the held content again from the backend; a failed fetch comes back as a failure. */
    suspend fun refresh(): Result<Unit> = dataSource.refresh()

    /**
     * The first page of the playlist [urlPath], once per collection; with a [query], the backend's
     * search results for it within [urlPath] instead. A failed fetch ends the flow with its error.
     */
    fun load(urlPath: String, query: String): Flow<List<Asset>> = flow {
        val assets = if (query.isEmpty()) {
            dataSource.remoteSource.fetchPage(urlPath, 1, PAGE_SIZE, true).getOrThrow().first
        } else {
            dataSource.remoteSource.search(query, urlPath, false, 1, PAGE_SIZE).getOrThrow().assets
        }
        emit(assets)
    }

    /** The recommendations for the content [id] names in [language], again on every change. */
    fun observeContainer(id: String, language: String): Flow<EpisodesAndCount<Asset>> =
        dataSource.observeRecommendations(id, language)

    private companion object {
        const val PAGE_SIZE = 25
    }
}
