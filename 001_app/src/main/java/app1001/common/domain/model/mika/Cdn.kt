package app1001.common.domain.model.mika

/**
 * [url] is prefixed to stream paths that are not absolute URLs.
 */
data class Cdn(
    val url: String = "",
)
