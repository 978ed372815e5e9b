/*
 * Applies a page of episodes and then rebuilds the action list. The first update replaces the
 * selected season's episodes, picks the episode to resume and sets the offset and `hasMore`. The
 * second update reads `uiState.value` after that, so the actions reflect the new resume episode.
 * Actions depend on whether the content is free, coming soon, Osn or Tod, on login state and on
 * the user's premium type. Trailer, Favorite and Share are appended after the main action.
 */
package app.showdetail

import app1001.common.domain.model.Action
import app1001.common.domain.model.Episode
import app1001.common.domain.model.isp.ContentProviderMetadata
import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.subscription.canPlay
import app1001.common.domain.model.subscription.isFree
import kotlinx.coroutines.flow.update
import paging.EpisodesAndCount

internal class UpdateActionsLambda(
    private val viewModel: ShowDetailViewModel,
) : suspend (EpisodesAndCount<Episode>) -> Unit {

    override suspend fun invoke(request: EpisodesAndCount<Episode>) {
        viewModel.uiState.update { state ->
            val episodeOFfsetResult = request.count + request.items.size
            val selectedSeasonResult = state.selectedSeason.copy(episodes = request.items)

            // The resume episode is the one matching `episodeId`; failing that, the started
            // episode with the latest `lastWatchedAt`; failing that, the first episode. An empty
            // page gives null.
            val found = request.items.find { it.id == viewModel.episodeId }
                ?: request.items.filter { it.progressInSeconds > 0 }.maxByOrNull { it.lastWatchedAt }
                ?: request.items.firstOrNull()

            return@update state.copy(
                selectedSeason = selectedSeasonResult,
                latestWatchedEpisode = found,
                episodesOffset = episodeOFfsetResult,
                hasMoreEpisodes = request.hasMore
            )
        }

        viewModel.actionsState.update {
            val actionsListResult: List<Action> = buildList<Action> {
                with(viewModel.uiState.value) {
                    // Free content that is not coming soon plays externally for Osn or Tod, or
                    // through `addActions` otherwise, but only for logged-in users. Logged-out
                    // users get WatchForFree.
                    if (show.premiumContentType.isFree() && !show.isComingSoonContent) {
                        if (viewModel.flags.value.isLoggedIn) {
                            if (show.premiumContentType.isOsn()) {
                                add(Action.ExternalContentPlay(ContentProviderMetadata(ContentProviderType.OSN, show.externalUrl)))
                            } else if (show.premiumContentType.isTod()) {
                                add(Action.ExternalContentPlay(ContentProviderMetadata(ContentProviderType.TOD, show.externalUrl)))
                            } else {
                                ShowDetailViewModel.addActions(this@buildList, latestWatchedEpisode)
                            }
                        } else {
                            add(Action.WatchForFree)
                        }
                    } else if (show.isComingSoonContent) {
                        add(Action.ComingSoon)
                    } else if (viewModel.userPremiumType.value.isFree()) {
                        add(Action.Subscribe)
                    } else if (viewModel.userPremiumType.value.canPlay(show.premiumContentType).not()) {
                        add(Action.RestrictedContentPlay(show))
                    } else if (show.premiumContentType.isOsn()) {
                        add(Action.ExternalContentPlay(ContentProviderMetadata(ContentProviderType.OSN, show.externalUrl)))
                    } else if (show.premiumContentType.isTod()) {
                        add(Action.ExternalContentPlay(ContentProviderMetadata(ContentProviderType.TOD, show.externalUrl)))
                    } else {
                        ShowDetailViewModel.addActions(this@buildList, latestWatchedEpisode)
                    }
                    // The trailer action is added whenever the show has a trailer, in every branch
                    // above, including coming-soon content.
                    if (viewModel.isInitialized) add(Action.PlayTrailer(show, true))
                    // Coming-soon content gets no Favorite or Share action.
                    if (!viewModel.uiState.value.show.isComingSoonContent) {
                        add(Action.Favorite(show, show.isFavorite))
                        add(Action.Share(show))
                    }
                }
            }
            return@update it.copy(actions = actionsListResult)
        }
    }
}
