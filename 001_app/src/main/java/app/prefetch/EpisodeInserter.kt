/*
 * Invoking it inserts or updates the given episode through the repository's dao.
 */
package app.prefetch

import app1001.common.domain.model.Episode

class EpisodeInserter(
    private val repository: ContentRepository,
) {
    suspend operator fun invoke(episode: Episode) {
        repository.dao.insertOrUpdateEpisode(episode)
    }
}
