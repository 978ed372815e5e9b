package app.content

import app1001.common.domain.model.MediaAsset

/** True when playback of this asset opens with an ad: it has an AD cue point at the start. */
fun MediaAsset?.isAdContent(): Boolean =
    this?.cuePoints?.any { it.type == "AD" && it.time <= 0.0 } == true
