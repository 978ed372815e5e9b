/*
 * Turns each loaded movie into detail screen state. It first stores the movie and clears the
 * loading and error flags. It then rebuilds the action list from that movie, the stream-provider
 * flag and the user's premium type. Free movies that are not disabled get a play-style action or
 * watch-for-free. Disabled movies get coming-soon and start the live status poll. Paid movies are
 * gated by the user's subscription. Trailer, favourite and share actions follow. The view model
 * calls this for every movie its repository emits.
 */
package app.moviedetail

import androidx.lifecycle.viewModelScope
import app1001.common.domain.model.Action
import app1001.common.domain.model.LiveStatus
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.isp.ContentProviderMetadata
import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.subscription.canPlay
import app1001.common.domain.model.subscription.isFree
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal suspend fun MovieDetailViewModel.movieActionsLoader(movie: Movie) {
    // The state is written first because the action builder below reads the movie back from
    // uiState rather than from the parameter.
    viewState.update {
        it.copy(
            isLoading = false,
            isError = false,
            movie = movie
        )
    }
    actions.update {
        it.copy(
            actions = buildList {
                // Shadows the parameter: actions come from the movie held in uiState, which the
                // cast requires to be a MovieDetailViewState.
                val movie = (uiState.value as MovieDetailViewState).movie
                if (movie.premiumContentType.isFree() && movie.liveStatus != LiveStatus.LIVE_DISABLE) {
                    // With provider selection on, OSN and TOD movies open externally at
                    // movie.externalUrl, and any other free movie plays in full HD with its
                    // consent state.
                    if (flags.value.isStreamProviderSelectEnable) {
                        when {
                            movie.premiumContentType.isOsn() -> {
                                add(
                                    element = Action.ExternalContentPlay(
                                        metadata = ContentProviderMetadata(
                                            type = ContentProviderType.OSN,
                                            url = movie.externalUrl
                                        )
                                    )
                                )
                            }
                            movie.premiumContentType.isTod() -> {
                                add(
                                    element = Action.ExternalContentPlay(
                                        metadata = ContentProviderMetadata(
                                            type = ContentProviderType.TOD,
                                            url = movie.externalUrl
                                        )
                                    )
                                )
                            }
                            else -> {
                                add(
                                    element = Action.Play(
                                        movie = movie,
                                        isFullHd = true,
                                        hasConsent = MediaAsset.hasRequiredConsent(movie)
                                    )
                                )
                            }
                        }
                    } else {
                        // With provider selection off, free movies only offer watching for free,
                        // whatever their provider.
                        add(
                            element = Action.WatchForFree
                        )
                    }
                } else if (movie.liveStatus == LiveStatus.LIVE_DISABLE) {
                    // Any movie with LIVE_DISABLE lands here, free or paid, because the first
                    // branch excludes that status.
                    add(
                        element = Action.ComingSoon
                    )
                    // Cancelling before relaunching keeps at most one poll on viewModelScope even
                    // when the movie flow emits repeatedly.
                    activeJob?.cancel()
                    activeJob = viewModelScope.launch {
                        liveStatusPoll(
                            movieDetailViewModel = this@movieActionsLoader,
                            movie = movie
                        )
                    }
                } else {
                    // The first matching case wins. A free-tier user always gets Subscribe. A user
                    // whose tier cannot play this content type gets the restricted action. Only
                    // entitled users reach OSN, TOD or in-app play.
                    when {
                        premiumType.value.isFree() -> {
                            add(
                                element = Action.Subscribe
                            )
                        }
                        !premiumType.value.canPlay(movie.premiumContentType) -> {
                            add(
                                element = Action.RestrictedContentPlay(movie)
                            )
                        }
                        movie.premiumContentType.isOsn() -> {
                            add(
                                element = Action.ExternalContentPlay(
                                    metadata = ContentProviderMetadata(
                                        type = ContentProviderType.OSN,
                                        url = movie.externalUrl
                                    )
                                )
                            )
                        }
                        movie.premiumContentType.isTod() -> {
                            add(
                                element = Action.ExternalContentPlay(
                                    metadata = ContentProviderMetadata(type = ContentProviderType.TOD,
                                        url = movie.externalUrl)
                                )
                            )
                        }
                        else -> {
                            add(
                                element = Action.Play(
                                    movie = movie,
                                    isFullHd = true,
                                    hasConsent = MediaAsset.hasRequiredConsent(movie)
                                )
                            )
                        }
                    }
                }
                // The trailer action is added only for a non-empty trailer, and favourite and
                // share are always appended. For example, an entitled user viewing a paid OSN
                // movie with a trailer gets ExternalContentPlay, PlayTrailer, Favorite, Share in
                // that order.
                if (movie.trailer.isNotEmpty()) {
                    add(
                        element = Action.PlayTrailer(
                            movie = movie,
                            isFullHd = true
                        )
                    )
                }
                add(
                    element = Action.Favorite(
                        movie = movie,
                        isFavorite = movie.isFavorite
                    )
                )
                add(
                    element = Action.Share(
                        movie = movie
                    )
                )
            }
        )
    }
}
