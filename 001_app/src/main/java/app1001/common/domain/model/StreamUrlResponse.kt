/*
 * A resolved stream URL, empty by default.
 */
package app1001.common.domain.model

data class StreamUrlResponse(
    val streamUrl: String = "",
)
