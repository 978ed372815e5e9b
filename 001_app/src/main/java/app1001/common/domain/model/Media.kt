package app1001.common.domain.model

/**
 * What the player gets: the asset to play, with the show an episode belongs to. The player
 * activity receives it in its intent's extras (KEY_ARG_MEDIA).
 */
open class Media(
    val asset: MediaAsset,
    val show: Show? = null,
) : java.io.Serializable

fun createMedia(movie: Movie): Media = Media(movie)

fun createMedia(program: Program): Media = Media(program)

fun createMedia(show: Show?, episode: Episode): Media = Media(episode, show)

fun Trailer.createMedia(): TrailerMedia = TrailerMedia(this)
