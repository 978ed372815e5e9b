package K6

import io.ktor.http.HeadersBuilder

/** The headers block of the API client's default request: every entry of [headers] is appended. */
class k_2(private val headers: Map<String, String>) : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        headers.forEach { (name, value) -> builder.append(name, value) }
    }
}
