package app.prefetch

import app.api.StreamingApiClient
import app.config2.ConfigRepository
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow

/**
 * Assets by id from the backend, kept in [dao] (the app's one asset cache, where the detail and
 * page reads keep theirs): a second request for the same ids is answered from it unless
 * forceRefresh is set. As a [ContentRepository] it pages the same backend through [remoteSource].
 * RepositoryPageContinuation is [page]'s frame.
 */
class ContentDataSource(
    private val client: () -> StreamingApiClient,
    remoteSource: ConfigRepository,
) : ContentRepository(remoteSource) {
    /** The promotion flag: while set, the ISP offer is checked silently (no sheet); nothing sets it yet. */
    val flag = MutableStateFlow(false)

    /** The assets in the order of [ids]; ids the backend does not know are left out. */
    suspend fun getAssets(ids: List<String>, forceRefresh: Boolean): Result<List<Asset>> = runCatching {
        prefetchShows(ids, forceRefresh)
        ids.mapNotNull { dao.asset(it) }
    }

    /** Page [page] (from 1) of the assets of [ids], [pageSize] to a page; empty when the fetch fails. */
    suspend fun page(ids: List<String>, page: Int, pageSize: Int): List<Asset> =
        getAssets(ids.drop((page.coerceAtLeast(1) - 1) * pageSize).take(pageSize), false).getOrDefault(emptyList())

    /** Forgets every held asset, so the next read asks the backend. */
    fun reload() = dao.deleteAssets(dao.assetIds())

    /**
     * The movie [id] names, once per collection (nothing for another kind of asset); a failed fetch
     * ends the flow with its error.
     */
    fun observeAsset(id: String): Flow<Movie> =
        flow { getAssets(listOf(id), false).getOrThrow().firstOrNull()?.let { emit(it) } }.filterIsInstance<Movie>()

    /**
     * Fetches [ids] again (every held asset when null, as RepositoryRefreshContinuation, its frame,
     * passes), so later reads give the backend's current data.
     */
    @JvmName("refresh")
    suspend fun refresh(ids: Collection<String>? = null): Result<Unit> = getAssets((ids ?: dao.assetIds()).toList(), true).map { }

    /** The show [seriesId] names, with its seasons in the backend's order (without their episodes). */
    suspend fun getSeries(seriesId: String): Result<Show> = runCatching { client().getSeries(seriesId) }

    /** The episodes of one season of [seriesId], in the backend's order, titled in [language]. */
    suspend fun getSeasonEpisodes(seriesId: String, seasonId: String, language: String): Result<List<Episode>> =
        runCatching { client().getSeasonEpisodes(seriesId, seasonId, language) }

    /** The user's saved playheads: asset id -> position in seconds. */
    suspend fun getPlayheads(): Result<Map<String, Int>> = runCatching { client().getPlayheads() }

    /** Saves where the user stopped watching [assetId]. */
    suspend fun savePlayhead(assetId: String, seconds: Int): Result<Unit> =
        runCatching { client().savePlayhead(assetId, seconds) }.map { }
}
