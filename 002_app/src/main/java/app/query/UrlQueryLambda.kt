/*
 * Builds one of three request-derived values on demand from a DeepLinkAuthCoordinator: a
 * RequestView wrapper, a decoded parameter set, or the raw query of the request URI. The kind
 * fixed at construction decides which value every invoke builds, and nothing is cached, so each
 * call recomputes it.
 */
package app.query

import app.activation.DeepLinkAuthCoordinator
import app.request.RequestView
import io.ktor.http.cio.Request as IncomingRequest
import io.ktor.http.Parameters
import io.ktor.http.ParametersBuilder
import io.ktor.http.decodeURLQueryComponent
import io.ktor.http.parseQueryString
import kotlin.jvm.internal.Lambda

/**
 * Lazily computed request values; [kind] selects which value is built.
 */
class UrlQueryLambda(
    @JvmField val coordinator: DeepLinkAuthCoordinator,
    @JvmField val kind: Int,
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> return RequestView(coordinator)

            1 -> {
                // Decodes every encoded name and value into a new parameter set
                val headers = coordinator.parsedValues()
                val keys = ParametersBuilder()
                val headerNames = coordinator.parsedValues().names()
                // Values decode "+" as a space, so "a+b" becomes "a b"; a name with no values gets
                // an empty list.
                for (key in headerNames) {
                    keys.appendAll(
                        key.decodeURLQueryComponent(),
                        headers.getAll(key)?.map { it.decodeURLQueryComponent(plusIsSpace = true) } ?: emptyList(),
                    )
                }
                return keys.build()
            }

            else -> {
                // Raw query parameters following the first '?' of the request URI
                val uri = (coordinator.requestOrDialogState as IncomingRequest).uri.toString()
                val idx = uri.indexOf('?')
                val valueOrNull = if (idx != -1) idx else null
                return if (valueOrNull != null) {
                    // startIndex skips the '?' itself, and decode = false keeps percent escapes as
                    // they are; a URI without '?' yields Parameters.Empty.
                    parseQueryString(uri, startIndex = valueOrNull + 1, decode = false)
                } else {
                    Parameters.Empty
                }
            }
        }
    }
}
