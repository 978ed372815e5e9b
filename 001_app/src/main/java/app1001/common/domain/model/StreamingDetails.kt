package app1001.common.domain.model

/**
 * Stream locations of one format (DASH or HLS); either URL may be empty.
 */
data class StreamingDetails(
    val streamUrl: String = "",
    val streamingUrl: String = "",
    /** The stream's DRM licence servers; none for a clear stream. */
    val drm: StreamDrm? = null,
) : java.io.Serializable

data class StreamDrm(val widevine: WidevineLicence? = null) : java.io.Serializable

data class WidevineLicence(val licenceUrl: String? = null) : java.io.Serializable
