package app.prefetch

import app.database.EpisodesPageEntity
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Movie
import app1001.common.domain.model.RecommendationEntity
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import query.QueryContent

/**
 * The content kept on the device while the app runs, in memory: assets by id (the app's one asset
 * cache, which ContentDataSource fills and reads) and recommendations per content and locale. Reads are flows that emit again whenever what they read changes.
 */
class ContentStore {
    private val assets = MutableStateFlow<Map<String, Asset>>(emptyMap())
    private val recommendations = MutableStateFlow<Map<Pair<String, String>, List<RecommendationEntity>>>(emptyMap())
    private val queries = MutableStateFlow<Map<Triple<String, Int, Int>, QueryContent>>(emptyMap())
    private val episodesPages = MutableStateFlow<Map<Triple<String, Int, Int>, EpisodesPageEntity>>(emptyMap())

    fun getEpisode(id: String): Flow<Episode?> = read(id)

    fun getMovie(id: String): Flow<Movie?> = read(id)

    fun getTrailer(id: String): Flow<Trailer?> = read(id)

    fun getTvShow(id: String): Flow<Show?> = read(id)

    suspend fun insertOrUpdateEpisode(episode: Episode) = put(episode)

    suspend fun insertOrUpdateMovie(movie: Movie) = put(movie)

    /** Keeps each of [list] in place of what was kept under its id. */
    suspend fun insertOrUpdateAssets(list: List<Asset>) = list.forEach { put(it) }

    /** The asset kept under [id], whatever its kind; null when none is. */
    fun asset(id: String): Asset? = assets.value[id]

    /** The ids of every kept asset. */
    fun assetIds(): Set<String> = assets.value.keys

    /** Forgets the assets kept under [ids]. */
    fun deleteAssets(ids: Collection<String>) = assets.update { it - ids.toSet() }

    /**
     * One page (counting from 1) of a season's episodes by episode number. Episodes are not kept
     * per language, so [locale] does not narrow them.
     */
    @Suppress("UNUSED_PARAMETER")
    fun episodesBySeasonId(seasonId: String, locale: String, descending: Boolean, page: Int, pageSize: Int): Flow<List<Episode>> =
        assets.map { all ->
            val episodes = all.values.filterIsInstance<Episode>().filter { it.seasonId == seasonId }
                .sortedBy { it.episodeNumber }
                .let { if (descending) it.reversed() else it }
            episodes.drop((page.coerceAtLeast(1) - 1) * pageSize).take(pageSize)
        }.distinctUntilChanged()

    /** Keeps [page] in place of what was kept for its season, number and size, and its episodes. */
    suspend fun insertEpisodesPage(page: EpisodesPageEntity) {
        page.episodes.forEach { put(it) }
        episodesPages.update { it + (Triple(page.category, page.pageNumber, page.pageSize) to page) }
    }

    /** The page kept for the season [category], [pageNumber] and [pageSize]; null until one is kept. */
    fun getEpisodesPage(category: String, pageNumber: Int, pageSize: Int): Flow<EpisodesPageEntity?> =
        episodesPages.map { it[Triple(category, pageNumber, pageSize)] }.distinctUntilChanged()

    /** Keeps [content] as the page it names, in place of what was kept for that page. */
    suspend fun insertOrUpdateContentFromQuery(content: QueryContent) {
        queries.update { it + (Triple(content.contentId, content.page, content.pageSize) to content) }
    }

    /** The page kept for [contentId], [page] and [pageSize]; null until one is kept. */
    fun getContentFromQuery(contentId: String, page: Int, pageSize: Int): Flow<QueryContent?> =
        queries.map { it[Triple(contentId, page, pageSize)] }.distinctUntilChanged()

    /** Replaces what was kept for each content and locale present in [entities]. */
    suspend fun insertRecommendations(entities: List<RecommendationEntity>) {
        recommendations.update { current ->
            current + entities.groupBy { it.contentId to it.locale }
        }
    }

    fun getAssetRecommendations(contentId: String, locale: String): Flow<List<RecommendationEntity>> =
        recommendations.map { it[contentId to locale].orEmpty() }.distinctUntilChanged()

    private inline fun <reified T : Asset> read(id: String): Flow<T?> =
        assets.map { it[id] as? T }.distinctUntilChanged()

    private fun put(asset: Asset) {
        assets.update { it + (asset.id to asset) }
    }
}
