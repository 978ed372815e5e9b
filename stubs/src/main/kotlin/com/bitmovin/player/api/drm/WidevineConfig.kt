// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.drm), written for this project's
// caller player.PlayerStateCollector (WidevineConfig(url) and its prepareMessageCallback).
package com.bitmovin.player.api.drm

import java.util.UUID

/** Rewrites the DRM key request body before it is sent to the licence server. */
fun interface PrepareMessageCallback {
    fun prepareMessage(keyMessage: ByteArray): ByteArray
}

/** DRM settings of a source. */
abstract class DrmConfig(
    var licenseUrl: String?,
    val uuid: UUID,
)

/** Widevine licence settings. */
class WidevineConfig(licenseUrl: String?) : DrmConfig(licenseUrl, WIDEVINE_UUID) {
    var prepareMessageCallback: PrepareMessageCallback? = null

    companion object {
        @JvmField
        val WIDEVINE_UUID: UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")
    }
}
