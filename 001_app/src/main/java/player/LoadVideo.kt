/*
 * Player state carrying the media asset that should be loaded.
 */
package player

import app1001.common.domain.model.MediaAsset

data class LoadVideo(val video: MediaAsset) : PlayerState(false)
