/*
 * A season of a show, with its episodes and its own access settings.
 */
package app1001.common.domain.model

import app1001.common.domain.model.subscription.PremiumContentType

/**
 * It has its own premium type, family-safe flag and consent code but is an Asset, not a
 * MediaAsset, so MediaAsset.hasRequiredConsent and the player extensions cannot take a Season.
 */
data class Season(
    override val id: String = "",
    override val title: String = "",
    override val images: List<Image> = emptyList(),
    val showId: String = "",
    val containerId: String = "",
    val episodes: List<Episode> = emptyList(),
    val premiumContentType: PremiumContentType = PremiumContentType.Free(),
    val familySafe: Boolean = false,
    val requiredConsentCode: String? = null,
    val reverseOrder: Boolean = false,
) : Asset
