package app1001.common.domain.model

/**
 * The title the player shows and reports: an episode's show title (its own title when it has no
 * show title), any other asset's title.
 */
val MediaAsset.displayTitle: String
    get() = if (this is Episode) showTitle.ifBlank { title } else title

/**
 * The id of the stream source outside this asset: the channel a program airs on, any other
 * asset's own id. A live asset is fetched again as a channel by it.
 */
val MediaAsset.externalId: String
    get() = if (this is Program) channelId.ifEmpty { id } else id

/** How the asset plays: "Live" for channels, programs and live movies, else "VoD". */
val MediaAsset.contentTier: String
    get() = when (this) {
        is Channel, is Program -> "Live"
        is Movie -> if (isLive) "Live" else "VoD"
        else -> "VoD"
    }
