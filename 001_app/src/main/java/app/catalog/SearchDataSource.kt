package app.catalog

import app.config2.ConfigRepository
import app1001.common.domain.model.Show
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Full assets behind search results, from [configRepository].
 */
class SearchDataSource(private val configRepository: ConfigRepository) {

    /** The full show (series) [id]: one value, or an error when it cannot be fetched. */
    fun getShow(id: String): Flow<Show?> = flow {
        emit(configRepository.getSeries(id).getOrThrow())
    }
}
