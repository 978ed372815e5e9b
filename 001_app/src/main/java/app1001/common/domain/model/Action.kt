package app1001.common.domain.model

import app1001.common.domain.model.isp.ContentProviderMetadata

/**
 * Buttons of the movie and show detail screens, in display order.
 */
sealed class Action {
    /** Plays [movie] (a movie or an episode); disabled when it is null. */
    data class Play(
        val movie: MediaAsset? = null,
        val isFullHd: Boolean = false,
        val hasConsent: Boolean = false,
    ) : Action()

    data class PlayTrailer(
        val movie: MediaAsset? = null,
        val isFullHd: Boolean = false,
    ) : Action()

    data class Favorite(
        val movie: MediaAsset,
        val isFavorite: Boolean,
    ) : Action()

    data class Share(val movie: MediaAsset) : Action()

    data class SeasonAndEpisode(val episode: Episode? = null) : Action()

    /** Content the user's package does not cover. */
    data class RestrictedContentPlay(val asset: MediaAsset) : Action()

    /** Content that opens in a partner app or site (OSN, TOD). */
    data class ExternalContentPlay(val metadata: ContentProviderMetadata) : Action()

    data object WatchForFree : Action()

    data object ComingSoon : Action()

    data object Subscribe : Action()

    data object Login : Action()
}
