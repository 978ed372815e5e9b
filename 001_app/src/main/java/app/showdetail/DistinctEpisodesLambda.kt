/*
 * Appends a newly loaded page of episodes to the selected season, keeping the first copy of each
 * id so episodes already held win over duplicates. It then advances the paging offset by count
 * plus page size (count 20 with 10 items gives 30), records `hasMore` and refreshes episodes.
 */
package app.showdetail

import app1001.common.domain.model.Episode
import kotlinx.coroutines.flow.update
import paging.EpisodesAndCount

internal class DistinctEpisodesLambda(
    private val viewModel: ShowDetailViewModel,
) : suspend (EpisodesAndCount<Episode>) -> Unit {

    override suspend fun invoke(episodeFilter: EpisodesAndCount<Episode>) {
        viewModel.uiState.update { state ->
            state.copy(
                selectedSeason = state.selectedSeason.copy(
                    episodes = (state.selectedSeason.episodes + episodeFilter.items)
                        .distinctBy(Episode::id)
                ),
                episodesOffset = episodeFilter.count + episodeFilter.items.size,
                hasMoreEpisodes = episodeFilter.hasMore
            )
        }
        viewModel.refreshEpisodes()
    }
}
