package app.deeplink

import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import timber.log.Timber

/**
 * Returns a copy of this intent whose data is the canonical web URL of the deep link,
 * or `null` if the intent's data is not a recognized deep link.
 *
 * Handles web URLs, intent:// URLs and the app's custom schemes.
 */
fun Intent.normalizeIntent(): Intent? {
  val rawUri = data
    ?: dataString?.let { dataString ->
      if (dataString.startsWith("intent://")) {
        parseIntentUri(dataString)
      } else {
        dataString.toUri()
      }
    }

  val resolvedUri = rawUri?.let(::resolveUri)

  // The link is dropped when either URI is missing. Query parameters keep every value, so
  // "?a=1&a=2" maps "a" to ["1", "2"].
  val state = if (rawUri == null || resolvedUri == null) null else DeepLinkState(
    rawUri,
    resolvedUri,
    resolvedUri.encodedPath.orEmpty(),
    resolvedUri
      .queryParameterNames
      .associateWith { name ->
        resolvedUri.getQueryParameters(name)
      },
  )

  // Intent(this) leaves the receiver untouched; only the returned copy gets the new data.
  return state?.let { validState -> Intent(this).setData(validState.webUri) }
}

@JvmField
val hosts = setOf("watch.example", "stage.watch.example", "www.watch.example", "www.stage.watch.example")

@JvmField
val hostAliases = setOf("watchapp", "watchlink")

@JvmField
val schemes = setOf("http", "https")

/**
 * Always https on watch.example. A path without a leading slash gets one, so "movies" becomes
 * "/movies"; the query must already be encoded, and null leaves it off.
 */
fun buildUri(path: String, query: String?): Uri =
  Uri.Builder()
    .scheme("https")
    .authority("watch.example")
    .encodedPath(path.takeIf { it.startsWith("/") } ?: "/$path")
    .encodedQuery(query)
    .build()

/**
 * Any parse failure is logged and turns into null instead of throwing.
 */
fun parseIntentUri(dataString: String?): Uri? =
  runCatching { Intent.parseUri(dataString, Intent.URI_INTENT_SCHEME).data }
    .onFailure {
      // Timber.tag applies to the next log call only, so it must stay right before the warning.
      Timber.tag("DeepLink")
      Timber.w(it, "Failed to parse intent URI: %s", dataString)
    }
    .getOrNull()

fun resolveUri(uri: Uri): Uri? = when {
  uri.scheme == "intent" -> parseIntentUri(uri.toString())?.let { resolveUri(it) }
  uri.scheme in schemes && uri.host in hosts -> buildUri(
    path = uri.encodedPath.orEmpty().ifBlank { "/" },
    query = uri.encodedQuery,
  )
  // Custom schemes: the host, unless blank or the app's own id, becomes the first path segment.
  uri.scheme in hostAliases -> buildUri(
    path = uri.encodedPath.orEmpty().ifBlank { "/" }.let { path ->
      uri.host?.takeIf { aliasHost -> aliasHost.isNotBlank() && !aliasHost.equals("android.watch.example", ignoreCase = true) }?.let { aliasHost ->
        if (path == "/") "/$aliasHost" else "/$aliasHost$path"
      } ?: path
    },
    query = uri.encodedQuery,
  )
  else -> null
}
