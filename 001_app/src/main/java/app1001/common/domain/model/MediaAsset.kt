package app1001.common.domain.model

import app1001.common.domain.model.subscription.PremiumContentType

/**
 * An asset that can be played or shared on its own.
 */
sealed interface MediaAsset : Asset {
    val description: String
    val genres: List<String>

    /** Length in seconds. */
    val duration: Double
    val provider: String
    val premiumContentType: PremiumContentType
    val hlsStreamingDetails: StreamingDetails?
    val mpegStreamingDetails: StreamingDetails?
    val drmDisabled: Boolean
    val cuePoints: List<CuePoint>
    val isFamilySafe: Boolean
    val requiredConsentCode: String?
    val parentalRatings: List<ParentalRating>
    val casts: List<String>
    val country: String?
    val publishDateRaw: String?

    /** The producers' names; the catalogue names none. */
    val producers: List<String> get() = emptyList()

    /** Watch progress, filled in from the local watch history after loading. */
    var progressInSeconds: Int

    companion object {
        /**
         * True when the asset asks for a consent code before playback; a null asset needs none.
         */
        fun hasRequiredConsent(asset: MediaAsset?): Boolean =
            !asset?.requiredConsentCode.isNullOrBlank()
    }
}
