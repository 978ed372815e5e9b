// Stands in for the app's backend (the catalogue behind the streaming API gateway): the made-up
// catalogue the local backend server serves, read from backend/catalogue.json on the class path.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.InputStreamReader

class Catalogue(root: JsonObject) {
    val configuration: JsonObject = root.getAsJsonObject("configuration")
    val pages: Map<String, JsonObject> = root.getAsJsonArray("pages").byId()
    val containers: Map<String, JsonObject> = root.getAsJsonArray("containers").byId()
    val assets: Map<String, JsonObject> = root.getAsJsonArray("assets").byId()
    /** Accounts that can sign in with a password (userId, email, mobileNumber, password). */
    val users: List<JsonObject> = root.getAsJsonArray("users")?.map { it.asJsonObject }.orEmpty()
    /** Voucher codes (code, packageType, days; a used one is marked "used"). */
    val vouchers: List<JsonObject> = root.getAsJsonArray("vouchers")?.map { it.asJsonObject }.orEmpty()

    /** The matches schedule (club_code_1, club_code_2, date), in file order. */
    val matches: List<JsonObject> = root.getAsJsonArray("matches")?.map { it.asJsonObject }.orEmpty()

    /** Assets in file order, as search and filters list them. */
    val assetList: List<JsonObject> get() = assets.values.toList()

    fun type(asset: JsonObject): String = asset.str("type")

    fun containerItems(containerId: String): List<JsonObject> =
        containers[containerId]?.getAsJsonArray("items")?.mapNotNull { assets[it.asString] }.orEmpty()

    /**
     * The items of the playlist [id] names: a container, or a category asset (the items of the
     * container it lists under "container"); null when it names neither.
     */
    fun playlistItems(id: String): List<JsonObject>? {
        containers[id]?.let { return containerItems(id) }
        val category = assets[id]?.takeIf { type(it) == "category" } ?: return null
        return containerItems(category.str("container"))
    }

    fun seasons(seriesId: String): List<JsonObject> =
        assetList.filter { type(it) == "season" && it.str("seriesId") == seriesId }
            .sortedBy { it.int("seasonNumber") }

    fun episodes(seriesId: String, seasonId: String): List<JsonObject> =
        assetList.filter { type(it) == "episode" && it.str("seriesId") == seriesId && it.str("seasonId") == seasonId }
            .sortedBy { it.int("episodeNumber") }

    /**
     * The programmes of the channels on [date] (UTC): each channel's "programmes" in turn, six
     * hours each from midnight, as "program" assets playing the channel's stream. A programme's
     * id is its channel's, the date and its slot, joined by '@'.
     */
    fun programmes(date: java.time.LocalDate): List<JsonObject> =
        assetList.filter { type(it) == "channel" }.flatMap { channel ->
            val titles = channel.getAsJsonArray("programmes")?.map { it.asString }.orEmpty()
            val hours = if (titles.isEmpty()) 0L else 24L / titles.size
            titles.mapIndexed { slot, title ->
                val start = date.atStartOfDay(java.time.ZoneOffset.UTC).plusHours(slot * hours).toInstant()
                JsonObject().apply {
                    val id = "${channel.str("id")}@$date@$slot"
                    addProperty("id", id)
                    addProperty("mediaId", id)
                    addProperty("type", "program")
                    addProperty("title", title)
                    addProperty("description", "$title on ${channel.str("title")}.")
                    addProperty("channelId", channel.str("id"))
                    addProperty("channelName", channel.str("title"))
                    addProperty("startTime", start.toEpochMilli())
                    addProperty("endTime", start.plusSeconds(hours * 3600).toEpochMilli())
                    addProperty("duration", hours * 3600)
                    addProperty("packageType", channel.int("packageType"))
                    addProperty("streamPath", channel.str("streamPath"))
                }
            }
        }

    /** The asset [id] names, or the programme it names (see [programmes]). */
    fun assetOrProgramme(id: String): JsonObject? = assets[id] ?: id.split('@').takeIf { it.size == 3 }?.let { parts ->
        runCatching { programmes(java.time.LocalDate.parse(parts[1])) }.getOrNull()?.firstOrNull { it.str("id") == id }
    }

    companion object {
        const val RESOURCE = "backend/catalogue.json"

        fun load(): Catalogue {
            val stream = Catalogue::class.java.classLoader.getResourceAsStream(RESOURCE)
                ?: error("$RESOURCE is not on the class path")
            return stream.use { Catalogue(JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8)).asJsonObject) }
        }

        private fun JsonArray.byId(): Map<String, JsonObject> =
            map { it.asJsonObject }.associateBy { it.str("id") }
    }
}

internal fun JsonObject.str(name: String): String =
    get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

internal fun JsonObject.int(name: String): Int =
    get(name)?.takeIf { !it.isJsonNull }?.asInt ?: 0
