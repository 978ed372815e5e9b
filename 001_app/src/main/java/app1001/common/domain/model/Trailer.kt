/*
 * A trailer as a MediaAsset with the shared defaults and no fields of its own. Trailer.createMedia
 * wraps it in a TrailerMedia, so the player input never carries a show. contentTier gives "VoD".
 */
package app1001.common.domain.model

import app1001.common.domain.model.subscription.PremiumContentType

/**
 * progressInSeconds is a var counted in equals and hashCode.
 */
data class Trailer(
    override val id: String = "",
    override val title: String = "",
    override val images: List<Image> = emptyList(),
    override val description: String = "",
    override val genres: List<String> = emptyList(),
    override val duration: Double = 0.0,
    override val provider: String = "",
    override val premiumContentType: PremiumContentType = PremiumContentType.Free(),
    override val hlsStreamingDetails: StreamingDetails? = null,
    override val mpegStreamingDetails: StreamingDetails? = null,
    override val drmDisabled: Boolean = false,
    override val cuePoints: List<CuePoint> = emptyList(),
    override val isFamilySafe: Boolean = false,
    override val requiredConsentCode: String? = null,
    override val parentalRatings: List<ParentalRating> = emptyList(),
    override val casts: List<String> = emptyList(),
    override val country: String? = null,
    override val publishDateRaw: String? = null,
    override var progressInSeconds: Int = 0,
) : MediaAsset
