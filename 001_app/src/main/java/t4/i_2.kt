package t4

/**
 * A click event under construction, as app.player.TrackingLambda's trackers fill it: [a] is its
 * name ("skip-button.click", "goback-button.click", "subtitles.click").
 */
class i_2 {
    var a: String? = null
}
