/*
 * Carries the mime type and bitrate range of an ad as nullable values for the player's AdData
 * interface.
 */
package ads.bitmovin

data class DefaultAdData(
    override val mimeType: String?,
    override val bitrate: Int?,
    override val minBitrate: Int?,
    override val maxBitrate: Int?
) : com.bitmovin.player.api.advertising.AdData {
    /**
     * Overrides the data-class default so the printed prefix is DefaultBitmovinAdData.
     */
    override fun toString(): String =
        "DefaultBitmovinAdData(mimeType=$mimeType, bitrate=$bitrate, minBitrate=$minBitrate, maxBitrate=$maxBitrate)"
}
