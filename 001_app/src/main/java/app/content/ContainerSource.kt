package app.content

import app.config2.ConfigRepository
import app.model.AssetsPage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Search results from the backend, through [configRepository]. One search asks the search service
 * once per results module (all, movies, TV shows, series), each for the page at the same offset.
 */
class ContainerSource(private val configRepository: ConfigRepository) {

    /** One page of one results module; a failed request comes as a failed [result]. */
    data class ResultsPage(
        val filter: String,
        val offset: Int,
        val language: String,
        val result: Result<AssetsPage>,
    )

    /**
     * Emits a page per module, in the order all, movie, show, episode. [offset] counts results and
     * is turned into the page (counting from 1) that starts there. The language requests carry is
     * the one in the client settings; [language] is handed on with the pages.
     */
    fun search(query: String, offset: Int, language: String): Flow<ResultsPage> = flow {
        val page = offset / PAGE_SIZE + 1
        for (filter in FILTERS) {
            val result = configRepository.search(query, filter, offset == 0, page, PAGE_SIZE)
            emit(ResultsPage(filter, offset, language, result))
        }
    }

    companion object {
        const val PAGE_SIZE = 20
        const val FILTER_ALL = "all"
        const val FILTER_MOVIE = "movie"
        const val FILTER_SHOW = "show"
        const val FILTER_EPISODE = "episode"
        val FILTERS = listOf(FILTER_ALL, FILTER_MOVIE, FILTER_SHOW, FILTER_EPISODE)
    }
}
