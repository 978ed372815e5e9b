package app.prefetch

import app.auth.UserAuthDataSource
import app.config2.ConfigRepository
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import paging.EpisodesAndCount
import app.model.AssetsPage
import app1001.common.domain.model.cms.Container

/**
 * Content from the backend ([remoteSource]) and what is kept of it on the device ([dao], also
 * seen as [localStore]), plus the list of saved content ids.
 */
open class ContentRepository(
    val remoteSource: ConfigRepository,
    val dao: ContentStore = ContentStore(),
) {
    val localStore: ContentStore get() = dao

    private val saved = MutableStateFlow<List<String>>(emptyList())

    /** The saved content ids, in the order they were saved. */
    val savedIds: StateFlow<List<String>> = saved.asStateFlow()

    /** [replace] puts [ids] in place of the saved list; otherwise the new ones are added after it. */
    suspend fun save(ids: List<String>, replace: Boolean) {
        saved.update { current -> if (replace) ids.distinct() else (current + ids).distinct() }
    }

    /** The signed-in user's local auth data, as the backend client sees it. */
    val session: UserAuthDataSource get() = remoteSource.localUserAuthDataSource

    /** How many recommendations the backend gives in one page. */
    fun pageSize(): Int = PAGE_SIZE

    /**
     * The movie [id] names: fetched from the backend and kept, then read back from the store, once
     * per collection. A failed fetch ends the flow with its error.
     */
    @Suppress("UNCHECKED_CAST")
    fun observeMovie(id: String, kept: Boolean = true): Flow<Movie> = flow {
        // A movie already kept (the first-launch prefetch's) is not asked for again unless [kept] is off.
        if (kept) dao.getMovie(id).first()?.let { emit(it); return@flow }
        StoreMovieAction(this@ContentRepository)(FetchMovieAction(this@ContentRepository, id)().getOrThrow())
        emit((ContentDetailProvider(this@ContentRepository, id, 1)() as Flow<Movie?>).filterNotNull().first())
    }

    /** The show [id] names with its seasons (without their episodes), once per collection. */
    fun getShow(id: String): Flow<Show> = flow { emit(remoteSource.getSeries(id).getOrThrow()) }

    /** The show a link names (its last path segment is the show's id), once per collection. */
    fun loadByUrl(url: String): Flow<Result<Show>> =
        flow { emit(remoteSource.getSeries(url.substringBefore('?').trimEnd('/').substringAfterLast('/'))) }

    /** The trailer of the movie or show [contentId] names; nothing when it has none. */
    @Suppress("UNUSED_PARAMETER")
    fun getTrailer(contentId: String, language: String): Flow<Trailer> = flow {
        val trailerId = when (val asset = remoteSource.getAsset(contentId).getOrThrow()) {
            is Movie -> asset.trailer
            is Show -> asset.trailer
            else -> ""
        }
        if (trailerId.isNotEmpty()) emit(remoteSource.getAsset(trailerId).getOrThrow() as Trailer)
    }

    /**
     * One page of the episodes of the season [seasonId] of [showId], [pageSize] of them from item
     * [offset] on: fetched, kept, then read back from the store, again on every change. Its count is
     * [offset]. The backend lists a season by episode number, so [reverseOrder] is not sent.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getEpisodes(showId: String, seasonId: String, reverseOrder: Boolean, offset: Int, pageSize: Int): Flow<EpisodesAndCount<Episode>> = flow {
        val pageNumber = offset / pageSize + 1
        val page = FetchEpisodesPageAction(this@ContentRepository, seasonId, "", false, pageNumber, pageSize)().getOrThrow()
        StoreEpisodesPageAction(this@ContentRepository, seasonId, "", false, pageNumber, pageSize)(page)
        emitAll(dao.getEpisodesPage(seasonId, pageNumber, pageSize).filterNotNull().map { EpisodesAndCount(offset, it.episodes, it.hasMore) })
    }

    /**
     * The backend's recommendations for [contentId] in [locale]: fetched and kept, then read back
     * from the store, again on every change. A failed fetch ends the flow with its error.
     */
    @Suppress("UNCHECKED_CAST")
    fun observeRecommendations(contentId: String, locale: String): Flow<EpisodesAndCount<Asset>> = flow {
        val page = UserAssetsLoader(this@ContentRepository, contentId, locale)().getOrThrow()
        RecommendationsInserter(this@ContentRepository, contentId, locale).insert(page)
        val assets = RecommendationsProvider(this@ContentRepository, contentId, locale)() as Flow<List<Asset>>
        emitAll(assets.map { EpisodesAndCount(page.count, it, page.hasMore) })
    }

    /**
     * The page of [container]'s items from item [pageStart] on, kept in the store. Containers list
     * titles as the backend pages them, so [params] and [showEpisodes] do not narrow them.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun getContainerAssets(container: Container, params: Map<String, Any?>, pageStart: Int, showEpisodes: Boolean): AssetsPage {
        val page = remoteSource.fetchPage(container.query, pageStart / PAGE_SIZE + 1, PAGE_SIZE, true).getOrThrow().second
        dao.insertOrUpdateAssets(page.assets)
        return page
    }

    /** Fetches the assets of [ids] in one request and keeps them; kept ones are asked for again only when [forceReplace]. */
    suspend fun prefetchShows(ids: List<String>, forceReplace: Boolean) {
        val missing = if (forceReplace) ids.distinct() else ids.distinct().filter { dao.asset(it) == null }
        if (missing.isNotEmpty()) dao.insertOrUpdateAssets(remoteSource.getAssets(missing).getOrThrow())
    }

    /** The shows of [ids] with their seasons, each with its episodes when [withEpisodes]; kept in the store. */
    suspend fun fetchShowDetails(ids: List<String>, withEpisodes: Boolean): Result<List<Show>> = runCatching {
        ids.map { id ->
            val show = remoteSource.getSeries(id).getOrThrow()
            if (!withEpisodes) show else show.copy(seasons = show.seasons.map { season ->
                season.copy(episodes = remoteSource.getSeasonEpisodes(id, season.id, "").getOrThrow())
            })
        }.also { dao.insertOrUpdateAssets(it) }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
