package app.player2

import app.navigation2.ViewEffect
import app1001.common.domain.model.Media

/**
 * Opens [media] in the player; sent once the user's subscription level allows it.
 */
data class OpenMedia(val media: Media) : ViewEffect
