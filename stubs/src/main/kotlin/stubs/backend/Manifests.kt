// Stands in for the app's video CDN: the streaming manifests the local backend serves under
// media/ for the catalogue's assets (no media segments). A ".mpd" stream path gets a DASH manifest
// whose ContentProtection carries the asset's default_KID, any other an HLS media playlist; both
// list the asset's audio and subtitle languages ("audio", "subtitles", default ["en", "ar"]) and
// last its "duration". A channel's playlist is live (no end).
package stubs.backend

import com.google.gson.JsonObject
import java.util.UUID

object Manifests {
    private const val SEGMENT = 10

    /** The manifest of [asset] as its stream path's type asks, with the content type to send. */
    fun of(asset: JsonObject): Pair<String, String> =
        if (asset.str("streamPath").endsWith(".mpd")) dash(asset) to "application/dash+xml"
        else hls(asset) to "application/vnd.apple.mpegurl"

    /** The key id the asset's DRM uses: its "kid", else one made from its id. */
    fun kid(asset: JsonObject): String =
        asset.str("kid").ifEmpty { UUID.nameUUIDFromBytes(asset.str("id").toByteArray()).toString() }

    private fun languages(asset: JsonObject, name: String): List<String> =
        asset.getAsJsonArray(name)?.map { it.asString } ?: listOf("en", "ar")

    private fun dash(asset: JsonObject): String = buildString {
        append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        append("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" type=\"static\" ")
        append("mediaPresentationDuration=\"PT${asset.int("duration")}S\">\n<Period>\n")
        append("<AdaptationSet contentType=\"video\" mimeType=\"video/mp4\">\n")
        append("<ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\" cenc:default_KID=\"${kid(asset)}\"/>\n")
        append("<Representation id=\"video\" bandwidth=\"2000000\" width=\"1280\" height=\"720\"/>\n</AdaptationSet>\n")
        for (lang in languages(asset, "audio")) {
            append("<AdaptationSet contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"$lang\">")
            append("<Representation id=\"audio-$lang\" bandwidth=\"128000\"/></AdaptationSet>\n")
        }
        for (lang in languages(asset, "subtitles")) {
            append("<AdaptationSet contentType=\"text\" mimeType=\"text/vtt\" lang=\"$lang\">")
            append("<Representation id=\"text-$lang\" bandwidth=\"1000\"/></AdaptationSet>\n")
        }
        append("</Period>\n</MPD>\n")
    }

    private fun hls(asset: JsonObject): String = buildString {
        append("#EXTM3U\n#EXT-X-VERSION:3\n")
        for (lang in languages(asset, "audio")) {
            append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",LANGUAGE=\"$lang\",NAME=\"$lang\",URI=\"audio-$lang.m3u8\"\n")
        }
        for (lang in languages(asset, "subtitles")) {
            append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",LANGUAGE=\"$lang\",NAME=\"$lang\",URI=\"subs-$lang.m3u8\"\n")
        }
        append("#EXT-X-TARGETDURATION:$SEGMENT\n")
        val live = asset.str("type") == "channel"
        var left = if (live) 6 * SEGMENT else asset.int("duration")
        var index = 0
        while (left > 0) {
            val length = minOf(SEGMENT, left)
            append("#EXTINF:$length.0,\nsegment-${index++}.ts\n")
            left -= length
        }
        if (!live) append("#EXT-X-ENDLIST\n")
    }
}
