package app1001.common.domain.model

/**
 * Stream locations of one format (DASH or HLS); either URL may be empty.
 */
data class StreamingDetails(
    val streamUrl: String = "",
    val streamingUrl: String = "",
) : java.io.Serializable
