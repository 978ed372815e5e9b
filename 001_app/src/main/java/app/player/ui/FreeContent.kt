package app.player.ui

import app1001.common.domain.model.MediaAsset

/** True when [asset] needs no package to play. */
fun isFreeContent(asset: MediaAsset): Boolean = asset.premiumContentType.isFree
