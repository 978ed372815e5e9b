package app.api

import app.asset.AssetToDomainMapper
import app.asset.MikaAsset
import app.asset.MikaAssetsResponse
import app.auth.UserAuthDataSource
import app.config2.ApiClientConfig
import app.model.ApiRequest
import app.model.AssetsPage
import app.preferences.ClientSettings
import app.request.RequestQueue
import app.result.CmsPageResult
import app.result.ResultToDomainMapper
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Program
import app1001.common.domain.model.mika.assets.MatchItem
import java.time.LocalDate
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Show
import app1001.common.domain.model.StreamUrlResponse
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.subscription.EligibilityStatus
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.mika.MikaConfigurationResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom

/**
 * The app's client of the streaming backend: Mika configuration, CMS pages, catalogue, search,
 * playback, playheads, favourites, devices, sign-in by OTP and subscriptions. JSON answers are read
 * with Gson and mapped to the app1001 domain models. [baseUrl] is the gateway (or the testing-env
 * override); [engine] null means OkHttp.
 */
class StreamingApiClient(
    baseUrl: String,
    config: ApiClientConfig,
    private val settings: ClientSettings,
    private val auth: UserAuthDataSource,
    engine: HttpClientEngine?,
) {
    private val baseUrl = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
    private val gson = Gson()
    private val assetMapper = AssetToDomainMapper()
    private val resultMapper = ResultToDomainMapper(assetMapper)

    private val http: HttpClient = (engine?.let { HttpClient(it) { setUp(config) } } ?: HttpClient(OkHttp) { setUp(config) })

    private fun io.ktor.client.HttpClientConfig<*>.setUp(config: ApiClientConfig) {
        expectSuccess = false
        install(HttpTimeout) {
            connectTimeoutMillis = config.CONNECT_TIMEOUT_MILLIS
            requestTimeoutMillis = config.REQUEST_TIMEOUT_MILLIS
        }
    }

    // --- configuration and CMS ---

    suspend fun getConfiguration(): MikaConfigurationResponse =
        gson.fromJson(get("mika/configuration"), MikaConfigurationResponse::class.java)

    /** A CMS page (the home page is "home") with its containers' first items. */
    suspend fun getCollection(collectionId: String): Page =
        resultMapper.toPage(gson.fromJson(get("cms/pages/$collectionId"), CmsPageResult::class.java))

    /** One page of a playlist (a CMS container); pages count from 1. */
    suspend fun getPlaylist(playlistId: String, page: Int, pageSize: Int, forceRefresh: Boolean): AssetsPage =
        assetsPage(get("cms/containers/$playlistId/items", "page" to page, "pageSize" to pageSize, refresh = forceRefresh))

    suspend fun getCategoryItems(categoryId: String, page: Int, pageSize: Int, forceRefresh: Boolean): AssetsPage =
        getPlaylist(categoryId, page, pageSize, forceRefresh)

    /** filters are "field:value" pairs (type:movie, genre:Drama); categoryIds narrow to those containers. */
    suspend fun getFilteredItems(
        filters: ArrayList<String>,
        pageSize: Int,
        categoryIds: List<String>,
        forceRefresh: Boolean,
        page: Int,
    ): AssetsPage = assetsPage(
        get(
            "assets/filter",
            "categories" to categoryIds.joinToString(","),
            "filters" to filters.joinToString(","),
            "page" to page,
            "pageSize" to pageSize,
            refresh = forceRefresh,
        )
    )

    /** Text search; filter is all, movie, show, episode or channel. */
    suspend fun search(query: String, filter: String, page: Int, pageSize: Int): AssetsPage =
        assetsPage(get("search", "q" to query, "filter" to filter.ifEmpty { "all" }, "page" to page, "pageSize" to pageSize))

    // --- catalogue ---

    suspend fun getAsset(assetId: String): Asset = assetMapper.mapItem(fetchById(assetId).mikaAssetsItem.first())

    suspend fun getAssets(assetIds: List<String>): List<Asset> =
        if (assetIds.isEmpty()) emptyList() else assetMapper.mapItems(fetchByIds(assetIds).mikaAssetsItem)

    /** The raw backend items for these ids, in the backend's order. */
    suspend fun fetchByIds(assetIds: List<String>): MikaAssetsResponse =
        gson.fromJson(get("assets", "ids" to assetIds.joinToString(",")), MikaAssetsResponse::class.java)

    /** The raw backend item for this id, as a one-item list. */
    suspend fun fetchById(assetId: String): MikaAssetsResponse =
        MikaAssetsResponse(listOf(gson.fromJson(get("assets/$assetId"), MikaAsset::class.java)))

    /** The show with its seasons (episodes come per season, see [getSeasonEpisodes]). */
    suspend fun getSeries(seriesId: String): Show =
        assetMapper.mapItem(gson.fromJson(get("series/$seriesId"), MikaAsset::class.java)) as Show

    suspend fun getSeasonEpisodes(seriesId: String, seasonId: String, language: String): List<Episode> =
        gson.fromJson(get("series/$seriesId/seasons/$seasonId/episodes", "lang" to language), MikaAssetsResponse::class.java)
            .mikaAssetsItem.map { assetMapper.toEpisode(it) }

    /**
     * The episodes of several seasons in one request, [limit] items from page [page] (counting
     * from 1). [fragments] names the item fields wanted (empty: all); with [stableTokens] false any
     * cache on the way is skipped.
     */
    suspend fun getSeasonItems(
        fragments: List<String>,
        seasonIds: List<String?>,
        stableTokens: Boolean,
        page: Int,
        limit: Int,
    ): MikaAssetsResponse = gson.fromJson(
        get(
            "seasons/episodes",
            "ids" to seasonIds.filterNotNull().joinToString(","),
            "fields" to fragments.joinToString(","),
            "page" to page,
            "limit" to limit,
            refresh = !stableTokens,
        ),
        MikaAssetsResponse::class.java,
    )

    suspend fun getChannels(channelIds: List<String>): List<Channel> =
        assetMapper.mapItems(
            gson.fromJson(get("channels", "ids" to channelIds.joinToString(",")), MikaAssetsResponse::class.java).mikaAssetsItem
        ).filterIsInstance<Channel>()

    suspend fun getChannel(channelId: String): Channel =
        assetMapper.mapItem(gson.fromJson(get("channels/$channelId"), MikaAsset::class.java)) as Channel

    /** The TV guide: every channel's programmes on [date]. */
    suspend fun getPrograms(date: LocalDate): List<Program> =
        assetMapper.mapItems(
            gson.fromJson(get("epg", "date" to date), MikaAssetsResponse::class.java).mikaAssetsItem
        ).filterIsInstance<Program>()

    /** The matches schedule. */
    suspend fun getMatches(): List<MatchItem> =
        gson.fromJson(get("matches"), MatchesResponse::class.java).items

    /** Assets like the given ones, without them. */
    suspend fun getRecommendations(assetIds: List<String>, forceRefresh: Boolean): List<Asset> =
        assetMapper.mapItems(
            gson.fromJson(get("recommendations", "ids" to assetIds.joinToString(","), refresh = forceRefresh), MikaAssetsResponse::class.java)
                .mikaAssetsItem
        )

    /**
     * The stream of an asset. The backend checks the user's packages: premium content the user has
     * not paid for fails with ApiException(403, "subscription_required").
     */
    suspend fun getPlaybackInfo(assetId: String, profileId: String, deviceId: String): StreamUrlResponse =
        gson.fromJson(get("assets/$assetId/playback", "profileId" to profileId, "deviceId" to deviceId.ifEmpty { settings.deviceId }), StreamUrlResponse::class.java)

    // --- sign-in, tokens, OTP ---

    /** Exchanges the app's config, guest and player tokens for a session, and stores its tokens. */
    suspend fun fetchWithTokens(configToken: String, guestToken: String, playerToken: String): JsonObject {
        val answer = send(AUTH_TOKEN, ApiRequest("configToken" to configToken, "guestToken" to guestToken, "playerToken" to playerToken))
        auth.setAuthTokens(null, answer.text("authToken"), answer.text("refreshToken"))
        return answer
    }

    suspend fun sendSmsCode(phone: String): JsonObject = send(9, ApiRequest("phone" to phone))

    /** Checks the code; on success the returned tokens are stored and the user is signed in. */
    suspend fun verifySmsCode(phone: String, code: String): JsonObject {
        val answer = send(8, ApiRequest("phone" to phone, "code" to code))
        storeSession(answer)
        return answer
    }

    /**
     * Signs in with an email or a mobile number ([identifier]) and its [password]; the session is
     * stored as after a code. A wrong password fails with ApiException(401, "invalid_credentials").
     */
    suspend fun signIn(identifier: String, password: String): JsonObject {
        val answer = parse(execute(HttpMethod.Post, "ac/login", ApiRequest("identifier" to identifier, "password" to password)))
        storeSession(answer)
        return answer
    }

    /** Ends the session on the backend; the local one is cleared by the caller. */
    suspend fun logout(): JsonObject = parse(execute(HttpMethod.Post, "ac/logout", ApiRequest()))

    /** The answer's tokens and the user it names (id, number, email), and the user signed in. */
    private suspend fun storeSession(answer: JsonObject) {
        auth.setAuthTokens(null, answer.text("authToken"), answer.text("refreshToken"))
        auth.setUserCredentials(
            UserCredentials(
                userId = answer.text("userId"),
                mobileNumber = answer.text("mobileNumber"),
                emails = listOf(answer.text("email")).filter { it.isNotEmpty() },
                telecom = answer.text("telecom").ifEmpty { null },
                telecomEligibilityStatus = telecomStatusOf(answer),
            )
        )
        auth.setLoggedIn(true)
    }

    suspend fun sendTelecomOtp(phone: String): JsonObject = send(6, ApiRequest("phone" to phone))

    suspend fun verifyTelecomOtp(phone: String, code: String): JsonObject =
        send(10, ApiRequest("phone" to phone, "code" to code))

    suspend fun changePassword(oldPassword: String, newPassword: String): JsonObject =
        send(7, ApiRequest("oldPassword" to oldPassword, "newPassword" to newPassword))

    // --- subscriptions ---

    /** The user's package mask (PremiumContentType bits) and whether they are subscribed. */
    suspend fun getUserState(): JsonObject = send(2, ApiRequest("deviceId" to settings.deviceId))

    suspend fun activateVoucher(code: String): JsonObject = send(1, ApiRequest("code" to code))

    /** The ISP of this connection with its sign-in URLs (HTTP 404: none known). */
    suspend fun getIsp(): JsonObject = parse(get("svod/isp"))

    /** Whether the ISP account [username] of [isp] may claim its plans, and their packages. */
    suspend fun claimIsp(username: String, isp: String): JsonObject =
        parse(execute(HttpMethod.Post, "svod/isp/claim", ApiRequest("username" to username, "isp" to isp)))

    /** Activates the ISP's [plan] (osn, tod) the user chose. */
    suspend fun activateIspPlan(plan: String, selected: Boolean): JsonObject =
        parse(execute(HttpMethod.Post, "svod/isp/activate", ApiRequest("plan" to plan, "selected" to selected)))

    // --- playheads, favourites, devices, ratings ---

    suspend fun savePlayhead(assetId: String, positionSeconds: Int): JsonObject =
        send(3, ApiRequest("assetId" to assetId, "position" to positionSeconds))

    /** Asset id -> last saved position in seconds. */
    suspend fun getPlayheads(): Map<String, Int> =
        gson.fromJson(get("svod/playheads"), JsonObject::class.java).getAsJsonArray("items")
            .map { it.asJsonObject }.associate { it.text("assetId") to it.get("position").asInt }

    suspend fun getFavourites(): List<Asset> =
        assetMapper.mapItems(gson.fromJson(get("profile/favourites"), MikaAssetsResponse::class.java).mikaAssetsItem)

    suspend fun addFavourite(assetId: String): JsonObject =
        parse(execute(HttpMethod.Post, "profile/favourites", ApiRequest("assetId" to assetId)))

    suspend fun removeFavourite(assetId: String): JsonObject =
        parse(execute(HttpMethod.Delete, "profile/favourites/$assetId", null))

    suspend fun registerDevice(name: String): JsonObject =
        send(4, ApiRequest("deviceId" to settings.deviceId, "name" to name, "platform" to settings.platform))

    suspend fun getDevices(): List<JsonObject> =
        gson.fromJson(get("profile/users/devices"), JsonObject::class.java).getAsJsonArray("items").map { it.asJsonObject }

    suspend fun removeDevice(deviceId: String): JsonObject =
        parse(execute(HttpMethod.Delete, "profile/users/devices/$deviceId", null))

    /** The consents the user has still to answer (each with its `consentCode` and `text`). */
    suspend fun getPendingConsents(): List<JsonObject> =
        gson.fromJson(get("profile/consents"), JsonObject::class.java).getAsJsonArray("items").map { it.asJsonObject }

    suspend fun answerConsent(consentCode: String, accepted: Boolean): JsonObject =
        parse(execute(HttpMethod.Post, "profile/consents", ApiRequest("consentCode" to consentCode, "accepted" to accepted)))

    suspend fun sendRating(assetId: String, rating: Int): JsonObject =
        send(0, ApiRequest("assetId" to assetId, "rating" to rating))

    fun close() = http.close()

    // --- plumbing ---

    private fun assetsPage(json: String): AssetsPage =
        resultMapper.toAssetsPage(gson.fromJson(json, MikaAssetsResponse::class.java))

    private suspend fun get(path: String, vararg params: Pair<String, Any>, refresh: Boolean = false): String {
        val request = newRequest(HttpMethod.Get)
        request.url.appendPathSegments(path)
        params.forEach { (name, value) -> request.url.parameters.append(name, value.toString()) }
        // A forced refresh skips any cache on the way.
        if (refresh) request.header("Cache-Control", "no-cache")
        return read(http.request(request))
    }

    /** A POST to the endpoint [EndpointUrlBuilder] picks by index, with [body]. */
    private suspend fun send(index: Int, body: ApiRequest): JsonObject {
        val request = newRequest(HttpMethod.Post)
        if (index == AUTH_TOKEN) {
            request.url.appendPathSegments("auth/token")
            request.setBody(body)
            RequestQueue.enqueue(request)
        } else {
            EndpointUrlBuilder(request, body, index).invoke(request.url, request.url)
        }
        check(RequestQueue.take(request)) { "request was not queued" }
        return parse(read(http.request(request)))
    }

    private suspend fun execute(method: HttpMethod, path: String, body: ApiRequest?): String {
        val request = newRequest(method)
        request.url.appendPathSegments(path)
        if (body != null) request.setBody(body)
        return read(http.request(request))
    }

    private fun newRequest(method: HttpMethod) = HttpRequestBuilder().apply {
        this.method = method
        url.takeFrom(baseUrl)
        header("Accept", "application/json")
        header("Accept-Language", settings.language)
        header("User-Agent", ApiClientConfig.USER_AGENT)
        header("X-Device-Id", settings.deviceId)
        auth.authToken.takeIf { it.isNotEmpty() }?.let { header("Authorization", "Bearer $it") }
    }

    private suspend fun read(response: HttpResponse): String {
        val text = response.bodyAsText()
        if (!response.status.isSuccess()) {
            val code = runCatching { gson.fromJson(text, JsonObject::class.java).text("error") }.getOrNull()
            throw ApiException(response.status.value, code.orEmpty().ifEmpty { response.status.description })
        }
        return text
    }

    private fun parse(text: String): JsonObject = gson.fromJson(text, JsonObject::class.java)

    /** The answer's telecom eligibility (EligibilityStatus's name), null without one. */
    fun telecomStatusOf(answer: JsonObject): EligibilityStatus? =
        EligibilityStatus.entries.firstOrNull { it.name == answer.text("telecomEligibilityStatus") }

    private fun JsonObject.text(name: String): String =
        get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

    private companion object {
        /** Not one of EndpointUrlBuilder's indexes: the token exchange has its own path. */
        const val AUTH_TOKEN = -1
    }
}

/** The matches schedule as the backend sends it. */
data class MatchesResponse(val items: List<MatchItem> = emptyList())
