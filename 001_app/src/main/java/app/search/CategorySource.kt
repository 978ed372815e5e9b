package app.search

import app.prefetch.ContentDataSource
import app1001.common.domain.model.mika.PrefetchConfig

/** Loads assets by id into the content cache, for the first-launch prefetch. */
class CategorySource(private val source: ContentDataSource) {

    /** Whether containers list episodes; the backend's containers list titles, not episodes. */
    fun shouldShowEpisodes(): Result<Boolean> = Result.success(false)

    /** Keeps the assets of [ids] in the cache; those already kept are not asked for again. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun prefetch(ids: List<String>, config: PrefetchConfig) {
        source.getAssets(ids, false)
    }
}
