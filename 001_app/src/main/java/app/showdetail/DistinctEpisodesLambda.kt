package app.showdetail

import app1001.common.domain.model.Episode
import kotlinx.coroutines.flow.update

internal class DistinctEpisodesLambda(
    private val viewModel: ShowDetailViewModel,
) : suspend (EpisodesAndCount) -> Unit {

    override suspend fun invoke(episodeFilter: EpisodesAndCount) {
        // distinctBy keeps the first occurrence, so already loaded episodes win over repeats.
        // Example: offset 20 plus 10 episodes gives offset 30.
        viewModel.uiState.update { state ->
            state.copy(
                selectedSeason = state.selectedSeason.copy(
                    episodes = (state.selectedSeason.episodes + episodeFilter.episodes)
                        .distinctBy(Episode::id)
                ),
                episodesOffset = episodeFilter.offset + episodeFilter.episodes.size,
                hasMoreEpisodes = episodeFilter.hasMoreEpisodes
            )
        }
        // Runs only after the merged list is in state.
        viewModel.refreshEpisodes()
    }
}
