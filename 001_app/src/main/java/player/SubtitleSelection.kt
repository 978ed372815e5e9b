/*
 * Subtitle picker state; bitmovinTracks defaults to the same list as tracks.
 */
package player

data class SubtitleSelection(
    val tracks: List<*> = emptyList<Any?>(),
    val bitmovinTracks: List<*> = tracks,

    val index: Int = 0,
    val showButton: Boolean = false,
    val showDialog: Boolean = false

) : SubtitleStateBase()
