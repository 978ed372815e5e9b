// Stands in for the app's backend (the streaming API gateway: Mika configuration, CMS, catalogue,
// search, playback grants and manifests, the TV guide and matches schedule, playheads, favourites,
// devices, sign-in by OTP,
// subscriptions, ISP status and claim): a small local HTTP server
// over the made-up catalogue in backend/catalogue.json. Tests start it on a free port and point the
// app at it through the testing-env override (mwBaseUrl).
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.logging.Logger
import kotlin.random.Random

class BackendServer(val catalogue: Catalogue = Catalogue.load()) {

    private val log = Logger.getLogger("BackendServer")
    private val gson = Gson()
    private var server: HttpServer? = null

    /** Bearer token -> user id, filled by sign-in. */
    private val sessions = ConcurrentHashMap<String, String>()
    /** Phone -> last code sent; the code is logged instead of sent. */
    private val sentCodes = ConcurrentHashMap<String, String>()
    /** User id -> asset id -> playhead. */
    private val playheads = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()

    /** The paths asked for, in order (a test counts the backend's requests by them). */
    val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val favourites = ConcurrentHashMap<String, MutableSet<String>>()
    private val devices = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()
    /** User id -> package mask; nobody is paid until a test sets it. */
    private val packages = ConcurrentHashMap<String, Int>()
    /** Voucher code -> voucher (packageType, days, used); the catalogue's to start with. */
    private val vouchers = ConcurrentHashMap<String, JsonObject>().apply {
        catalogue.vouchers.forEach { put(it.str("code"), it.deepCopy()) }
    }
    /** User id -> when their subscription ends. */
    private val endDates = ConcurrentHashMap<String, Instant>()
    /** User id -> consent code -> its text, until the user answers it. */
    private val consents = ConcurrentHashMap<String, MutableMap<String, String>>()
    /** The users' consent answers as sent (userId, consentCode, accepted). */
    val consentAnswers = java.util.Collections.synchronizedList(mutableListOf<JsonObject>())
    /** The ratings as sent (assetId, rating). */
    val ratings = java.util.Collections.synchronizedList(mutableListOf<JsonObject>())
    /** User id -> account (email, mobileNumber, password); the catalogue's users to start with. */
    private val accounts = ConcurrentHashMap<String, JsonObject>().apply {
        catalogue.users.forEach { put(it.str("userId"), it.deepCopy()) }
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. Returns the bound port. */
    fun start(port: Int = 0): Int {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = Executors.newFixedThreadPool(4)
        http.start()
        server = http
        log.info("backend stand-in listening on ${baseUrl()}")
        return http.address.port
    }

    fun stop() {
        server?.let { http ->
            http.stop(0)
            (http.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        }
        server = null
    }

    /** The value to put in the testing-env mwBaseUrl: ends with a slash. */
    fun baseUrl(): String = "http://127.0.0.1:${server?.address?.port ?: error("not started")}/"

    /** Test hook: the packages (PremiumContentType mask) a user holds; 0 = unpaid. */
    fun setPackages(userId: String, packageMask: Int) {
        packages[userId] = packageMask
        endDates[userId] = Instant.now().plus(java.time.Duration.ofDays(30))
    }

    /** Test hook: a device the user registered elsewhere. */
    fun addDevice(userId: String, deviceId: String, name: String) {
        devices.getOrPut(userId) { ConcurrentHashMap() }[deviceId] = obj("deviceId" to deviceId, "name" to name)
    }

    /** Test hook: a consent the user is asked for, with its text. */
    fun addConsent(userId: String, consentCode: String, text: String) {
        consents.getOrPut(userId) { ConcurrentHashMap() }[consentCode] = text
    }

    /** Test hook: a voucher code that grants the given package mask when activated. */
    fun addVoucher(code: String, packageMask: Int) {
        vouchers[code] = obj("code" to code, "packageType" to packageMask, "days" to 30)
    }

    /** Asset id -> when its live event starts, in place of the catalogue's liveStart. */
    private val liveStarts = ConcurrentHashMap<String, Instant>()

    /** Test hook: the live event of an asset (one with a liveStart) starts now. */
    fun startLive(assetId: String) {
        liveStarts[assetId] = Instant.now()
    }

    /** User id -> the ISP of their connection and the packages its plans cover; none until a test sets one. */
    private val isps = ConcurrentHashMap<String, Pair<String, Int>>()
    /** User id -> the ISP plans they activated (osn, tod), in order. */
    private val ispPlans = ConcurrentHashMap<String, MutableList<String>>()
    /** User id -> their ISP-paid subscription (end date, ISP name), as a test sets it. */
    private val ispSubscriptions = ConcurrentHashMap<String, JsonObject>()

    /** Test hook: [userId]'s connection is [isp]'s, whose claim is eligible for the [packageMask] plans. */
    fun setIsp(userId: String, isp: String, packageMask: Int) {
        isps[userId] = isp to packageMask
    }

    /** The ISP plans [userId] activated. */
    fun ispPlans(userId: String): List<String> = ispPlans[userId].orEmpty()

    /** Test hook: [userId] holds [packageMask] through [isp], the subscription ending at [endDate] (ISO). */
    fun setIspSubscription(userId: String, packageMask: Int, isp: String, endDate: String) {
        packages[userId] = packageMask
        ispSubscriptions[userId] = obj("packageCode" to packageMask, "endDate" to endDate,
            "paymentMethod" to obj("name" to "isp", "ispName" to isp))
    }

    /** Test hook: the last code "sent" to a phone number. */
    fun lastCode(phone: String): String? = sentCodes[phone]

    /** Magic sign-in code -> user id; a code signs in once. */
    private val magicCodes = ConcurrentHashMap<String, String>()

    /** A one-time sign-in link for [userId] (what a verified telecom code answers with; tests may ask too). */
    fun magicLink(userId: String): String {
        val code = UUID.randomUUID().toString().replace("-", "")
        magicCodes[code] = userId
        return "https://watch.example/auto-login?code=$code"
    }

    private class Call(val exchange: HttpExchange, val segments: List<String>, val query: Map<String, String>, val body: JsonObject) {
        val method: String get() = exchange.requestMethod
        fun q(name: String, default: String = "") = query[name] ?: default
        fun qi(name: String, default: Int) = query[name]?.toIntOrNull() ?: default
    }

    /** A JSON answer, or a [text] one (a manifest) of [type]. */
    private class Reply(val status: Int, val json: JsonElement, val text: String? = null, val type: String = "application/json; charset=utf-8")

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath.trim('/')
            requests += path
            val segments = if (path.isEmpty()) emptyList() else path.split('/').map { decode(it) }
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
                .associate { part -> decode(part.substringBefore('=')) to decode(part.substringAfter('=', "")) }
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            route(Call(exchange, segments, query, body))
        } catch (e: Exception) {
            log.warning("bad request ${exchange.requestURI}: $e")
            error(400, "bad_request")
        }
        val bytes = (reply.text ?: gson.toJson(reply.json)).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(c: Call): Reply {
        val s = c.segments
        val get = c.method == "GET"
        val post = c.method == "POST"
        val delete = c.method == "DELETE"
        return when {
            get && s == listOf("mika", "configuration") -> ok(configuration(c))
            get && s.size == 3 && s[0] == "cms" && s[1] == "pages" -> page(c, s[2])
            get && s.size == 4 && s[0] == "cms" && s[1] == "containers" && s[3] == "items" ->
                catalogue.playlistItems(s[2])?.let { ok(paged(c, it)) } ?: notFound()
            get && s == listOf("assets") -> ok(items(c, ids(c).mapNotNull { catalogue.assets[it] }))
            get && s == listOf("assets", "filter") -> ok(paged(c, filtered(c)))
            get && s.size == 2 && s[0] == "assets" -> catalogue.assets[s[1]]?.let { ok(asset(c, it)) } ?: notFound()
            get && s.size == 3 && s[0] == "assets" && s[2] == "playback" -> playback(c, s[1])
            get && s.size > 1 && s[0] == "media" -> catalogue.assetList.firstOrNull { it.str("streamPath") == s.drop(1).joinToString("/") }
                ?.let { asset -> Manifests.of(asset).let { (text, type) -> Reply(200, JsonObject(), text, type) } } ?: notFound()
            get && s == listOf("ads", "vast") -> Reply(200, JsonObject(), adDocument(c.query["content"].orEmpty()), "application/xml")
            get && s.size == 2 && s[0] == "series" -> series(c, s[1])
            get && s.size == 5 && s[0] == "series" && s[2] == "seasons" && s[4] == "episodes" ->
                ok(items(c, catalogue.episodes(s[1], s[3])))
            get && s == listOf("seasons", "episodes") -> ok(seasonEpisodes(c))
            get && s == listOf("channels") ->
                ok(items(c, ids(c).mapNotNull { catalogue.assets[it] }.filter { catalogue.type(it) == "channel" }))
            get && s.size == 2 && s[0] == "channels" ->
                catalogue.assets[s[1]]?.takeIf { catalogue.type(it) == "channel" }?.let { ok(asset(c, it)) } ?: notFound()
            get && s == listOf("epg") -> ok(items(c, catalogue.programmes(java.time.LocalDate.parse(c.q("date")))))
            get && s == listOf("matches") -> ok(catalogue.matches)
            get && s == listOf("recommendations") -> ok(items(c, recommendations(ids(c))))
            get && s == listOf("search") -> ok(paged(c, search(c)))
            post && s == listOf("auth", "token") -> ok(signIn("guest-" + c.body.str("guestToken").ifEmpty { "anonymous" }))
            post && s == listOf("ac", "login") -> passwordSignIn(c.body.str("identifier"), c.body.str("password"))
            post && s == listOf("ac", "logout") -> ok(obj("loggedOut" to (sessions.remove(token(c)) != null)))
            post && s == listOf("ac", "sms", "send") -> sendCode(c.body.str("phone"))
            post && s == listOf("ac", "sms", "otp", "verify") -> verifyCode(c.body, signIn = true)
            post && s == listOf("svod", "telecom", "send-otp") -> sendCode(c.body.str("phone"))
            post && s == listOf("svod", "telecom", "verify-otp") -> verifyTelecomCode(c.body)
            post && s == listOf("svod", "users", "password") -> setPassword(user(c), c.body.str("newPassword"))
            (get || post) && s == listOf("svod", "users", "state") -> ok(userState(user(c)))
            post && s == listOf("svod", "vouchers", "activate") -> activateVoucher(c)
            get && s == listOf("svod", "isp") -> isps[user(c)]?.let { (name, _) ->
                ok(obj("name" to name, "autoLoginUrl" to origin(c) + "isp/auto-login?line=" + user(c), "getUserInfoUrl" to origin(c) + "isp/user-info"))
            } ?: notFound()
            // The ISP's own sign-in of the connection's line, then its account.
            get && s == listOf("isp", "auto-login") -> ok(obj("line" to c.q("line")))
            post && s == listOf("isp", "user-info") -> ok(obj("ispData" to obj("username" to c.body.str("line"))))
            post && s == listOf("svod", "isp", "claim") -> claimIsp(c.body.str("username"), c.body.str("isp"))
            post && s == listOf("svod", "isp", "activate") -> {
                ispPlans.getOrPut(user(c)) { java.util.Collections.synchronizedList(mutableListOf()) }.add(c.body.str("plan"))
                ok(obj("activated" to c.body.str("plan")))
            }
            get && s == listOf("svod", "playheads") -> ok(playheads[user(c)].orEmpty().values.toList())
            post && s == listOf("svod", "playheads") -> savePlayhead(c)
            get && s == listOf("profile", "favourites") ->
                ok(items(c, favourites[user(c)].orEmpty().mapNotNull { catalogue.assets[it] }))
            post && s == listOf("profile", "favourites") -> {
                favourites.getOrPut(user(c)) { java.util.Collections.synchronizedSet(linkedSetOf()) }.add(c.body.str("assetId"))
                ok(obj("favourite" to true))
            }
            delete && s.size == 3 && s[0] == "profile" && s[1] == "favourites" -> {
                favourites[user(c)]?.remove(s[2])
                ok(obj("favourite" to false))
            }
            get && s == listOf("profile", "users", "devices") -> ok(devices[user(c)].orEmpty().values.toList())
            post && s == listOf("profile", "users", "devices") -> registerDevice(c)
            delete && s.size == 4 && s[0] == "profile" && s[3].isNotEmpty() && s[2] == "devices" -> {
                devices[user(c)]?.remove(s[3])
                ok(obj("removed" to true))
            }
            get && s == listOf("profile", "consents") ->
                ok(consents[user(c)].orEmpty().map { (code, text) -> obj("consentCode" to code, "text" to text) })
            post && s == listOf("profile", "consents") -> {
                consents[user(c)]?.remove(c.body.str("consentCode"))
                consentAnswers.add(obj("userId" to user(c), "consentCode" to c.body.str("consentCode"), "accepted" to c.body.get("accepted")?.asBoolean))
                ok(obj("recorded" to true))
            }
            post && s == listOf("profile", "ratings", "rating-session") -> {
                ratings.add(c.body)
                ok(obj("recorded" to true))
            }
            else -> notFound()
        }
    }

    // --- catalogue ---

    private fun origin(c: Call): String = "http://" + (c.exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1") + "/"

    private fun configuration(c: Call): JsonObject = catalogue.configuration.deepCopy().apply {
        // Relative service URLs are served from this server.
        getAsJsonObject("services")?.let { it.addProperty("imageResizerServiceUrl", origin(c) + it.str("imageResizerServiceUrl").trimStart('/')) }
        getAsJsonObject("cdn")?.let { it.addProperty("url", origin(c) + it.str("url").trimStart('/')) }
        getAsJsonObject("search")?.let { it.addProperty("endpointUrl", origin(c) + it.str("endpointUrl").trimStart('/')) }
        getAsJsonObject("player")?.let { it.addProperty("googleImaCustomVast", origin(c) + it.str("googleImaCustomVast").trimStart('/')) }
    }

    /**
     * The plain ad document an ad tag answers with (a minimal VAST-like one, no ad server): the
     * asset's "ad" (id, title, duration in seconds), or an empty VAST (no ad) for an asset without.
     */
    private fun adDocument(assetId: String): String {
        val ad = catalogue.assets[assetId]?.getAsJsonObject("ad") ?: return "<VAST version=\"3.0\"/>"
        val d = ad.int("duration")
        return "<VAST version=\"3.0\"><Ad id=\"${ad.str("id")}\"><InLine><AdTitle>${ad.str("title")}</AdTitle><Creatives><Creative>" +
            "<Linear><Duration>%02d:%02d:%02d</Duration></Linear></Creative></Creatives></InLine></Ad></VAST>".format(d / 3600, d / 60 % 60, d % 60)
    }

    /** An asset as the client reads it: image and stream paths made absolute. */
    private fun asset(c: Call, raw: JsonObject): JsonObject = raw.deepCopy().apply {
        val image = str("image")
        if (image.isNotEmpty()) {
            val ratio = if (str("type") == "movie") 0.6667 else 1.7778
            add("images", JsonArray().apply { add(obj("url" to origin(c) + "images/" + image, "aspectRatio" to ratio)) })
        }
        val stream = str("streamPath")
        if (stream.isNotEmpty()) addProperty("streamUrl", origin(c) + "media/" + stream)
        remove("streamPath")
        // A live event is active from its start on, disabled (coming soon) before.
        if (has("liveStart")) {
            val start = liveStarts[str("id")] ?: Instant.parse(str("liveStart"))
            addProperty("liveStatus", if (Instant.now().isBefore(start)) "LIVE_DISABLE" else "LIVE_ACTIVE")
        }
        if (str("type") == "episode") {
            addProperty("showTitle", catalogue.assets[str("seriesId")]?.str("title") ?: "")
        }
        if (str("type") == "show") {
            add("seasons", JsonArray().apply { catalogue.seasons(raw.str("id")).forEach { add(it.str("id")) } })
        }
    }

    private fun page(c: Call, id: String): Reply {
        val page = catalogue.pages[id] ?: return notFound()
        val pageSize = c.qi("pageSize", 20)
        val containers = JsonArray()
        page.getAsJsonArray("containers").forEach { ref ->
            val container = catalogue.containers[ref.asString] ?: return@forEach
            val copy = container.deepCopy()
            val all = catalogue.containerItems(container.str("id"))
            copy.add("items", JsonArray().apply { all.take(pageSize).forEachIndexed { i, a -> add(asset(c, a).apply { addProperty("position", i) }) } })
            copy.addProperty("total", all.size)
            containers.add(copy)
        }
        return ok(page.deepCopy().apply { add("containers", containers) })
    }

    private fun ids(c: Call): List<String> = c.q("ids").split(',').map { it.trim() }.filter { it.isNotEmpty() }

    private fun items(c: Call, list: List<JsonObject>): JsonObject =
        obj("items" to JsonArray().apply { list.forEachIndexed { i, a -> add(asset(c, a).apply { addProperty("position", i) }) } })

    /** One page of a list; pages count from 1. */
    private fun paged(c: Call, list: List<JsonObject>): JsonObject {
        val page = c.qi("page", 1).coerceAtLeast(1)
        val pageSize = c.qi("pageSize", 20).coerceIn(1, 100)
        val from = ((page - 1) * pageSize).coerceAtMost(list.size)
        val slice = list.subList(from, (from + pageSize).coerceAtMost(list.size))
        return items(c, slice).apply {
            addProperty("position", from)
            addProperty("page", page)
            addProperty("pageSize", pageSize)
            addProperty("total", list.size)
            addProperty("pageCount", (list.size + pageSize - 1) / pageSize)
        }
    }

    /** filters are "field:value" pairs (type, genre); categories are container ids whose items count. */
    private fun filtered(c: Call): List<JsonObject> {
        val categories = c.q("categories").split(',').filter { it.isNotEmpty() }
        val base = if (categories.isEmpty()) catalogue.assetList.filter { catalogue.type(it) in LISTED }
        else categories.flatMap { catalogue.containerItems(it) }.distinctBy { it.str("id") }
        val filters = c.q("filters").split(',').filter { it.contains(':') }.map { it.substringBefore(':') to it.substringAfter(':') }
        return base.filter { a -> filters.all { (field, value) -> matches(a, field, value) } }
    }

    private fun matches(a: JsonObject, field: String, value: String): Boolean = when (field) {
        "type" -> catalogue.type(a).equals(value, ignoreCase = true)
        "genre" -> a.getAsJsonArray("genres")?.any { it.asString.equals(value, ignoreCase = true) } == true
        else -> a.str(field).equals(value, ignoreCase = true)
    }

    private fun search(c: Call): List<JsonObject> {
        val words = c.q("q").lowercase().split(' ').filter { it.isNotBlank() }
        if (words.isEmpty()) return emptyList()
        val filter = c.q("filter", "all").lowercase()
        return catalogue.assetList.filter { a ->
            val type = catalogue.type(a)
            (if (filter.isEmpty() || filter == "all") type in SEARCHABLE else type == filter) &&
                words.all { w -> a.str("title").lowercase().contains(w) || a.str("description").lowercase().contains(w) }
        }
    }

    /**
     * The episodes of the seasons in ids, season by season; page (from 1) and limit slice them, and
     * the answer tells the page, its size, the total and the number of pages.
     */
    private fun seasonEpisodes(c: Call): JsonObject {
        val all = ids(c).flatMap { seasonId ->
            catalogue.assets[seasonId]?.takeIf { catalogue.type(it) == "season" }
                ?.let { catalogue.episodes(it.str("seriesId"), seasonId) }.orEmpty()
        }
        val limit = c.qi("limit", 20).coerceIn(1, 400)
        val page = c.qi("page", 1).coerceAtLeast(1)
        val from = ((page - 1) * limit).coerceAtMost(all.size)
        return items(c, all.subList(from, (from + limit).coerceAtMost(all.size))).apply {
            addProperty("page", page)
            addProperty("pageSize", limit)
            addProperty("total", all.size)
            addProperty("pageCount", (all.size + limit - 1) / limit)
        }
    }

    private fun recommendations(ids: List<String>): List<JsonObject> {
        val genres = ids.mapNotNull { catalogue.assets[it] }.flatMap { a -> a.getAsJsonArray("genres")?.map { it.asString }.orEmpty() }.toSet()
        return catalogue.assetList.filter { a ->
            catalogue.type(a) in LISTED && a.str("id") !in ids &&
                a.getAsJsonArray("genres")?.any { it.asString in genres } == true
        }
    }

    private fun series(c: Call, id: String): Reply {
        val show = catalogue.assets[id]?.takeIf { catalogue.type(it) == "show" } ?: return notFound()
        return ok(asset(c, show).apply {
            add("seasonList", JsonArray().apply {
                catalogue.seasons(id).forEach { season ->
                    add(asset(c, season).apply { addProperty("episodeCount", catalogue.episodes(id, season.str("id")).size) })
                }
            })
        })
    }

    /** The licence check: premium content plays only for a user holding one of its packages. */
    private fun playback(c: Call, id: String): Reply {
        val a = catalogue.assetOrProgramme(id)?.takeIf { it.str("streamPath").isNotEmpty() } ?: return notFound()
        val required = a.int("packageType")
        val held = packages[user(c)] ?: 0
        if (required != 0 && required and held == 0) return error(403, "subscription_required")
        // Geo-blocked content plays nowhere the stand-in serves.
        if (a.get("geoBlocked")?.asBoolean == true) return error(451, "geo_blocked")
        return ok(obj("streamUrl" to origin(c) + "media/" + a.str("streamPath"), "assetId" to id,
            "profileId" to c.q("profileId"), "deviceId" to c.q("deviceId")))
    }

    // --- user ---

    private fun token(c: Call): String =
        c.exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim().orEmpty()

    private fun user(c: Call): String = sessions[token(c)] ?: "guest"

    /** Signs in the account whose email or mobile number is [identifier], if [password] is its own. */
    private fun passwordSignIn(identifier: String, password: String): Reply {
        if (identifier.isBlank() || password.isEmpty()) return error(400, "credentials_required")
        val account = accounts.values.firstOrNull { identifier == it.str("email") || identifier == it.str("mobileNumber") }
        if (account == null || account.str("password") != password) return error(401, "invalid_credentials")
        return ok(signIn(account.str("userId")).apply {
            addProperty("email", account.str("email"))
            addProperty("mobileNumber", account.str("mobileNumber"))
            telecomOf(account.str("userId")).entrySet().forEach { (k, v) -> add(k, v) }
        })
    }

    /** Sets the signed-in user's password (a new password, or one reset after an OTP sign-in). */
    private fun setPassword(userId: String, password: String): Reply {
        val account = accounts[userId] ?: return error(401, "not_signed_in")
        if (password.isEmpty()) return error(400, "password_required")
        account.addProperty("password", password)
        return ok(obj("updated" to true))
    }

    private fun signIn(userId: String): JsonObject {
        val token = UUID.randomUUID().toString()
        sessions[token] = userId
        return obj("authToken" to token, "refreshToken" to UUID.randomUUID().toString(), "userId" to userId)
    }

    private fun sendCode(phone: String): Reply {
        if (phone.isBlank()) return error(400, "phone_required")
        val code = (0 until 6).joinToString("") { Random.nextInt(10).toString() }
        sentCodes[phone] = code
        log.info("OTP for $phone is $code")
        return ok(obj("sent" to true, "length" to code.length))
    }

    private fun verifyCode(body: JsonObject, signIn: Boolean): Reply {
        // A magic link's code signs its user in, without a number.
        magicCodes.remove(body.str("code"))?.let { userId ->
            val account = accounts[userId] ?: return error(401, "invalid_code")
            return ok(signIn(userId).apply {
                addProperty("mobileNumber", account.str("mobileNumber"))
                addProperty("email", account.str("email"))
                telecomOf(userId).entrySet().forEach { (k, v) -> add(k, v) }
            })
        }
        val phone = body.str("phone")
        val expected = sentCodes[phone]
        if (expected == null || expected != body.str("code")) return error(401, "invalid_code")
        sentCodes.remove(phone)
        if (!signIn) return ok(obj("verified" to true))
        // The number's account, or a new one for it (sign-up): its password is set afterwards.
        val account = accounts.values.firstOrNull { it.str("mobileNumber") == phone }
            ?: obj("userId" to "user-$phone", "email" to "", "mobileNumber" to phone, "password" to "").also {
                accounts[it.str("userId")] = it
            }
        return ok(signIn(account.str("userId")).apply {
            addProperty("mobileNumber", phone)
            addProperty("email", account.str("email"))
        })
    }

    private fun userState(userId: String): JsonObject {
        val mask = packages[userId] ?: 0
        return obj("userId" to userId, "packageType" to mask, "subscribed" to (mask != 0),
            "endDate" to endDates[userId]?.takeIf { mask != 0 }?.toString()).apply {
            telecomOf(userId).entrySet().forEach { (k, v) -> add(k, v) }
            ispSubscriptions[userId]?.let { add("subscriptions", JsonArray().apply { add(it) }) }
        }
    }

    /** The account's telecom operator and its eligibility (ELIGIBLE, SUBSCRIBED once activated); empty without one. */
    private fun telecomOf(userId: String): JsonObject {
        val account = accounts[userId]?.takeIf { it.str("telecom").isNotEmpty() } ?: return JsonObject()
        return obj("telecom" to account.str("telecom"), "telecomEligibilityStatus" to account.str("telecomEligibilityStatus"))
    }

    /**
     * The telecom code sent to a number: a right one activates the number's account's telecom
     * package (its `telecomPackage`), marks it SUBSCRIBED and answers a magic sign-in link.
     */
    private fun verifyTelecomCode(body: JsonObject): Reply {
        verifyCode(body, signIn = false).takeIf { it.status != 200 }?.let { return it }
        val account = accounts.values.firstOrNull { it.str("mobileNumber") == body.str("phone") }
            ?: return ok(obj("verified" to true))
        val userId = account.str("userId")
        packages.merge(userId, account.int("telecomPackage")) { old, new -> old or new }
        account.addProperty("telecomEligibilityStatus", "SUBSCRIBED")
        return ok(obj("verified" to true, "magicLink" to magicLink(userId)))
    }

    /** Eligible when [username]'s line is [isp]'s (its plans' packages), else the ISP's own page. */
    private fun claimIsp(username: String, isp: String): Reply {
        val line = isps[username]
        return ok(if (line != null && line.first == isp) obj("status" to "ELIGIBLE", "packageType" to line.second)
            else obj("status" to "NOT_ELIGIBLE", "redirectionUrl" to "https://isp.invalid/$isp"))
    }

    /** A code not known answers invalid_voucher, a used one voucher_already_used; else it adds its days. */
    private fun activateVoucher(c: Call): Reply {
        val voucher = vouchers[c.body.str("code")] ?: return error(400, "invalid_voucher")
        synchronized(voucher) {
            if (voucher.get("used")?.asBoolean == true) return error(409, "voucher_already_used")
            voucher.addProperty("used", true)
        }
        val userId = user(c)
        packages.merge(userId, voucher.int("packageType")) { old, new -> old or new }
        val from = endDates[userId]?.takeIf { it.isAfter(Instant.now()) } ?: Instant.now()
        endDates[userId] = from.plus(java.time.Duration.ofDays(voucher.int("days").toLong()))
        return ok(userState(userId))
    }

    private fun savePlayhead(c: Call): Reply {
        val assetId = c.body.str("assetId")
        if (catalogue.assets[assetId] == null) return notFound()
        val entry = obj("assetId" to assetId, "position" to c.body.int("position"), "updatedAt" to System.currentTimeMillis())
        playheads.getOrPut(user(c)) { ConcurrentHashMap() }[assetId] = entry
        return ok(entry)
    }

    private fun registerDevice(c: Call): Reply {
        val deviceId = c.body.str("deviceId")
        if (deviceId.isEmpty()) return error(400, "device_id_required")
        val entry = obj("deviceId" to deviceId, "name" to c.body.str("name"), "registeredAt" to System.currentTimeMillis())
        devices.getOrPut(user(c)) { ConcurrentHashMap() }[deviceId] = entry
        return ok(entry)
    }

    // --- json ---

    private fun ok(json: JsonElement) = Reply(200, json)
    private fun ok(list: List<JsonObject>) = Reply(200, obj("items" to JsonArray().apply { list.forEach { add(it) } }))
    private fun notFound() = error(404, "not_found")
    private fun error(status: Int, code: String) = Reply(status, obj("error" to code))

    private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
        pairs.forEach { (k, v) ->
            when (v) {
                is JsonElement -> add(k, v)
                is Number -> addProperty(k, v)
                is Boolean -> addProperty(k, v)
                null -> add(k, null)
                else -> addProperty(k, v.toString())
            }
        }
    }

    private fun decode(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)

    companion object {
        private val LISTED = setOf("movie", "show", "channel")
        private val SEARCHABLE = setOf("movie", "show", "episode", "channel")

        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer()
            val port = server.start(args.firstOrNull()?.toIntOrNull() ?: 8080)
            println("backend stand-in on http://127.0.0.1:$port/ (Ctrl-C stops it)")
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
        }
    }
}
