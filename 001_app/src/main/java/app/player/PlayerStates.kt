package app.player

import player.LoadVideo
import player.PlayerState

/** A state holding a video to play; loading and error states hold none. */
val PlayerState.isPlaying: Boolean get() = this is LoadVideo
