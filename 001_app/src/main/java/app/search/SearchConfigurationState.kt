package app.search

import app.asset.MikaAssetsResponse
import app.auth.UserAuthDataSource
import app.common.ConfigurationCallback
import app.config2.ApiClientConfig
import app.model.AssetsPage
import app.result.ResultToDomainMapper
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import app.api.ApiException

/**
 * Text search against the search service named in the configuration ([endpointUrl]). Every request
 * carries this installation's [visitorId] and, when someone is signed in, their token. Queries the
 * configuration's letter threshold rejects (shorter and not a number) are not sent.
 */
class SearchConfigurationState(
    val endpointUrl: String,
    private val configuration: ConfigurationCallback,
    private val userAuthDataSource: UserAuthDataSource,
    val visitorId: String,
) {
    private val gson = Gson()
    private val mapper = ResultToDomainMapper()
    private val http = HttpClient(OkHttp) {
        expectSuccess = false
        install(HttpTimeout) {
            connectTimeoutMillis = ApiClientConfig.CONNECT_TIMEOUT_MILLIS
            requestTimeoutMillis = ApiClientConfig.REQUEST_TIMEOUT_MILLIS
        }
    }

    /** One page (counting from 1) of the assets matching [query]; filter is all, movie, show, episode or channel. */
    suspend fun search(query: String, filter: String, forceRefresh: Boolean, page: Int, pageSize: Int): AssetsPage {
        val text = query.trim()
        if (!isAllowed(text)) return AssetsPage(page = page, pageSize = pageSize)
        val response = http.get(endpointUrl) {
            parameter("q", text)
            parameter("filter", filter.ifEmpty { "all" })
            parameter("page", page)
            parameter("pageSize", pageSize)
            parameter("visitorId", visitorId)
            header("Accept", "application/json")
            header("User-Agent", ApiClientConfig.USER_AGENT)
            userAuthDataSource.authToken.takeIf { it.isNotEmpty() }?.let { header("Authorization", "Bearer $it") }
            if (forceRefresh) header("Cache-Control", "no-cache")
        }
        val body = response.bodyAsText()
        if (!response.status.isSuccess()) {
            val code = runCatching { gson.fromJson(body, JsonObject::class.java).get("error")?.asString }.getOrNull()
            throw ApiException(response.status.value, code ?: response.status.description)
        }
        return mapper.toAssetsPage(gson.fromJson(body, MikaAssetsResponse::class.java))
    }

    private fun isAllowed(query: String): Boolean =
        query.isNotEmpty() &&
            (query.length >= configuration().search.minimumLetterThreshold || NUMBER.matches(query))

    private companion object {
        val NUMBER = Regex("-?[0-9]+(\\.[0-9]+)?")
    }
}
