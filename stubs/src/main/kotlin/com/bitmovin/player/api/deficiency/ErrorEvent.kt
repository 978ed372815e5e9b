// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.deficiency), written for this
// project's callers (ads.bitmovin.AdManager names ErrorEvent in its handler signatures; the
// stand-in player raises PlayerEvent.Error / SourceEvent.Error).
package com.bitmovin.player.api.deficiency

/** Common shape of player and source errors. */
interface ErrorEvent {
    val code: ErrorCode
    val message: String
    val data: Any?
}

/** A numbered error kind. */
interface ErrorCode {
    val value: Int
}

enum class PlayerErrorCode(override val value: Int) : ErrorCode {
    General(1000),
    InvalidState(1001),
}

enum class SourceErrorCode(override val value: Int) : ErrorCode {
    General(2000),
    InvalidUrl(2001),
    ManifestDownloadFailed(2002),
}
