package media

import app1001.common.domain.model.Media

/** Opens [media] in the player, naming the screen ([source]) it was started from. */
fun interface MediaNavigator {
    operator fun invoke(media: Media, source: String)
}
