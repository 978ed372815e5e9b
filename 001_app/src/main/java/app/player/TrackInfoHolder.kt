package app.player

/** The audio player's track settings: [onEvent] takes their actions (app.playback). */
class TrackInfoHolder(val onEvent: (Any) -> Unit)
