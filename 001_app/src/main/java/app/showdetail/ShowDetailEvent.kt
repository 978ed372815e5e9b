package app.showdetail

import app1001.common.domain.model.MediaAsset

/** What the show screen asks of its view model; SwitchCallback kind 22 handles each. */
sealed interface ShowDetailEvent

/** Loads the show (or the show a link names) with its trailer. */
data object LoadShowDetails : ShowDetailEvent

/** Lets downloads use mobile data and closes the dialog. */
data object RefreshShow : ShowDetailEvent

/** Loads the next page of the selected season's episodes. */
data object LoadMoreEpisodes : ShowDetailEvent

/** Pauses the download of [item]. */
data class PauseEpisodeDownload(val item: MediaAsset) : ShowDetailEvent
