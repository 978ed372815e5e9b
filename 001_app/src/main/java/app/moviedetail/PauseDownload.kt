package app.moviedetail

import app1001.common.domain.model.MediaAsset

/**
 * Pauses the download of a media asset.
 */
internal data class PauseDownload(val asset: MediaAsset) : MovieDetailEvent
