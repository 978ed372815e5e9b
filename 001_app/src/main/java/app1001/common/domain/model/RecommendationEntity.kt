/*
 * A recommendation row, keyed by content id, locale and asset id, with the asset itself.
 */
package app1001.common.domain.model

/**
 * One recommended asset stored for the content [contentId] in [locale].
 */
data class RecommendationEntity(
    val contentId: String,
    val locale: String,
    val assetId: String,
    val asset: Asset,
) {
    companion object {
        /**
         * Copies asset.id into assetId, so entities built here keep the two equal: an asset with
         * id "m1" gives assetId "m1".
         */
        fun toEntity(asset: Asset, contentId: String, locale: String): RecommendationEntity =
            RecommendationEntity(
                contentId = contentId,
                locale = locale,
                assetId = asset.id,
                asset = asset,
            )
    }
}
