/*
 * Applies a loaded show and an optional episode to resume to the view model. It first sets
 * `isInitialized` from whether the show has a trailer, and when it does, it launches observation
 * of that trailer's downloads. It then builds the initial action list and chooses the season to
 * select. Next it writes the show, the season, the resume episode and the external URL into
 * `uiState`, clearing `isLoading`. Finally it asks the view model to select the season.
 */
package app.showdetail

import androidx.lifecycle.viewModelScope
import app1001.common.domain.model.Action
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.subscription.isFree
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class InitShowLambda(
    private val viewModel: ShowDetailViewModel,
) : suspend (Show, Episode?) -> Unit {

    override suspend fun invoke(show: Show, episode: Episode?) {
        val theShow = show
        val episodeToResume = episode
        // `isInitialized` here means the show has a trailer, and it also gates PlayTrailer in
        // `UpdateActionsLambda`.
        viewModel.isInitialized = theShow.trailer.isNotEmpty()
        if (viewModel.isInitialized) {
            viewModel.viewModelScope.launch(block = ObserveShowLambda(viewModel, theShow.trailer))
        }
        viewModel.actionsState.update { actionsState ->
            val actionsList = buildList<Action> {
                // Play and SeasonAndEpisode are offered only for free content and only to
                // logged-in users. Favorite and Share are always added.
                if (theShow.premiumContentType.isFree()) {
                    if (viewModel.flags.value.isLoggedIn) {
                        add(Action.Play(null))
                        add(Action.SeasonAndEpisode(null))
                    }
                }
                if (viewModel.isInitialized) add(Action.PlayTrailer(null))
                add(Action.Favorite(theShow, theShow.isFavorite))
                add(Action.Share(theShow))
            }

            actionsState.copy(actions = actionsList)
        }

        // With a `showTitle`, the season whose id matches it is chosen. Otherwise the show's first
        // season is used, or, for a show with no seasons, a season built from the show's fields
        // with that id.
        val seasonFound: Season = if (viewModel.showTitle.isNotEmpty()) {
            theShow.seasons.find { it.id == viewModel.showTitle }
                ?: theShow.seasons.firstOrNull()
                ?: Season(
                    id = viewModel.showTitle,
                    premiumContentType = theShow.premiumContentType,
                    familySafe = theShow.isFamilySafe,
                    requiredConsentCode = theShow.requiredConsentCode,
                    reverseOrder = theShow.reverseOrder,
                )
        } else if (viewModel.uiState.value.selectedSeason.id.isEmpty()) {
            // When no season is selected yet, the resume episode's season is preferred, then the
            // first season, then a built season with an empty id.
            theShow.seasons.find { it.id == episodeToResume?.seasonId }
                ?: theShow.seasons.firstOrNull()
                ?: Season(
                    id = "",
                    premiumContentType = theShow.premiumContentType,
                    familySafe = theShow.isFamilySafe,
                    requiredConsentCode = theShow.requiredConsentCode,
                    reverseOrder = theShow.reverseOrder,
                )
        } else {
            // A season already selected is kept as is.
            viewModel.uiState.value.selectedSeason
        }

        viewModel.uiState.update {
            it.copy(
                isLoading = false,
                show = theShow,
                selectedSeason = seasonFound,
                latestWatchedEpisode = episodeToResume,
                externalUrl = theShow.externalUrl
            )
        }

        // A built season with an empty id is selected only for Tod or Osn content.
        if (seasonFound.id.isNotEmpty() || theShow.premiumContentType.isTod() || theShow.premiumContentType.isOsn()) {
            viewModel.selectSeason(seasonFound)
        }
    }
}
