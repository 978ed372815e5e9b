package lookup

import app.prefetch.ContentDataSource
import app.profile.ProfileProvider
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Show
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Finds content in [dataSource] for the current profile ([profileProvider]).
 */
class ContentLookup(
    val dataSource: ContentDataSource,
    val profileProvider: ProfileProvider
) {
    /**
     * The live channel [externalId] names, fetched again from the backend (its stream details may
     * have changed); null when the backend does not know it, it is not playable, or the fetch fails.
     */
    suspend fun getLiveChannel(externalId: String): MediaAsset? =
        dataSource.getAssets(listOf(externalId), true).getOrNull()?.firstOrNull() as? MediaAsset

    /** The show [id] names, as the backend has it; fails when the backend does not know it. */
    fun observeShow(id: String): Flow<Show> = flow { emit(dataSource.getSeries(id).getOrThrow()) }

    /**
     * The episode after [episode] in its show: the next one of its season, else the first of the
     * first later season that has episodes (seasons and episodes in the backend's order, titles in
     * [language]). Null when [episode] is the show's last, its season is not among the show's, or
     * the backend can't be reached.
     */
    suspend fun getNextEpisode(episode: Episode, language: String): Episode? {
        try {
            val seasons = dataSource.getSeries(episode.showId).getOrThrow().seasons
            val current = seasons.indexOfFirst { it.id == episode.seasonId }
            if (current < 0) return null
            for (season in seasons.drop(current)) {
                val episodes = dataSource.getSeasonEpisodes(episode.showId, season.id, language).getOrThrow()
                val candidates = if (season.id == episode.seasonId) {
                    episodes.dropWhile { it.id != episode.id }.drop(1)
                } else {
                    episodes
                }
                candidates.firstOrNull()?.let { return it }
            }
            return null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return null
        }
    }
}
