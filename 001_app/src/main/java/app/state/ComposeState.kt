package app.state

/** The player's sound state: the music stream's [volume] saved when it was muted. */
class ComposeState {
    var volume: Int = 0
}
