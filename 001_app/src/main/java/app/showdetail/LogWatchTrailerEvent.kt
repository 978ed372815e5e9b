/*
 * Show detail event that carries the show whose trailer watch is to be logged.
 */
package app.showdetail

import app1001.common.domain.model.Show

 data class LogWatchTrailerEvent(
    val show: Show
) : ShowDetailEvent
