/*
 * Show detail event that carries a show and, optionally, one episode of it for a download.
 */
package app.showdetail

import app1001.common.domain.model.Episode
import app1001.common.domain.model.Show

 data class AddDownload(
    val show: Show,
    val episode: Episode?
) : ShowDetailEvent
