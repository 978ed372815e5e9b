package app.deeplink

import android.net.Uri

/**
 * A recognised deep link: the URI as it came in, its canonical web URL, that URL's encoded path
 * and its query parameters (every value of a repeated name kept).
 */
data class DeepLinkState(
    val uri: Uri,
    val webUri: Uri,
    val path: String,
    val queryParameters: Map<String, List<String>>,
)
