/*
 * Holds the matches schedule screen's data, its schedule entries and the base URL used to resize
 * images.
 */
package app1001.mobile.state

data class MatchesScheduleViewState(
    val items: List<Any>,
    val matchesSchedule: List<Any>,
    val cloudinaryUrl: String,
)
