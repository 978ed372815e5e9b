/*
 * Show detail event that carries the season to make the selected one.
 */
package app.showdetail

import app1001.common.domain.model.Season

data class SelectSeason(
    val season: Season
) : ShowDetailEvent
