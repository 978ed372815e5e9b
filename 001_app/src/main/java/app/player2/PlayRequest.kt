package app.player2

import app1001.common.domain.model.Media

/** Asks the main screen to play [media] once the user's subscription allows it. */
data class PlayRequest(val media: Media)
