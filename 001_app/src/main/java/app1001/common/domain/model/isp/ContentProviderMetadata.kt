package app1001.common.domain.model.isp

/**
 * Where external content of a provider opens; [url] is the provider's link for the asset.
 */
data class ContentProviderMetadata(
    val type: ContentProviderType,
    val url: String,
)
