package app1001.common.domain.model

/**
 * What the player gets: the asset to play, with the show an episode belongs to.
 */
open class Media(
    val asset: MediaAsset,
    val show: Show? = null,
)

fun createMedia(movie: Movie): Media = Media(movie)

fun createMedia(program: Program): Media = Media(program)

fun createMedia(show: Show?, episode: Episode): Media = Media(episode, show)

fun Trailer.createMedia(): TrailerMedia = TrailerMedia(this)
