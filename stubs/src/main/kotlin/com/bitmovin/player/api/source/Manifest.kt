// Stand-in for the Bitmovin Player SDK's manifest handling (internal to the SDK): what the stand-in
// player reads of a source's DASH manifest (mediaPresentationDuration, the audio and text
// AdaptationSets' languages) or HLS playlist (EXT-X-MEDIA audio and subtitle renditions, EXTINF
// durations, EXT-X-ENDLIST for an ended stream). No segment is fetched.
package com.bitmovin.player.api.source

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/** The text at [url] (a manifest, an ad document, a stored manifest); null when it can't be read. */
internal fun downloadText(url: String): String? = runCatching {
    // A stored (offline) manifest is a file.
    if (url.startsWith("file:")) return@runCatching URL(url).readText()
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        if (connection.responseCode !in 200..299) null else connection.inputStream.bufferedReader().use { it.readText() }
    } finally {
        connection.disconnect()
    }
}.getOrNull()

class Manifest(
    val duration: Double,
    val live: Boolean,
    val audioTracks: List<AudioTrack>,
    val subtitleTracks: List<SubtitleTrack>,
) {
    companion object {
        /** The manifest at [url]; null when it can't be downloaded. */
        fun read(url: String): Manifest? = downloadText(url)?.let { runCatching { parse(it) }.getOrNull() }

        fun parse(text: String): Manifest = if (text.trimStart().startsWith("#EXTM3U")) hls(text) else dash(text)

        private fun label(language: String) = Locale.forLanguageTag(language).getDisplayLanguage(Locale.ENGLISH)

        private fun dash(text: String): Manifest {
            val duration = Regex("mediaPresentationDuration=\"PT(?:([\\d.]+)H)?(?:([\\d.]+)M)?(?:([\\d.]+)S)?\"")
                .find(text)?.groupValues?.let { g ->
                    (g[1].toDoubleOrNull() ?: 0.0) * 3600 + (g[2].toDoubleOrNull() ?: 0.0) * 60 + (g[3].toDoubleOrNull() ?: 0.0)
                }
            val sets = Regex("<AdaptationSet([^>]*)>").findAll(text).map { it.groupValues[1] }.toList()
            fun attr(tag: String, name: String) = Regex("\\b$name=\"([^\"]*)\"").find(tag)?.groupValues?.get(1)
            fun langs(type: String) = sets.filter { attr(it, "contentType") == type }.mapNotNull { attr(it, "lang") }
            return Manifest(
                duration ?: Double.POSITIVE_INFINITY,
                text.contains("type=\"dynamic\""),
                langs("audio").map { AudioTrack(label = label(it), id = "audio-$it", language = it) },
                langs("text").map { SubtitleTrack(mimeType = "text/vtt", label = label(it), id = "text-$it", language = it) },
            )
        }

        private fun hls(text: String): Manifest {
            val media = text.lines().filter { it.startsWith("#EXT-X-MEDIA:") }
            fun attr(line: String, name: String) = Regex("\\b$name=\"?([^\",]*)\"?").find(line)?.groupValues?.get(1)
            fun langs(type: String) = media.filter { attr(it, "TYPE") == type }.mapNotNull { attr(it, "LANGUAGE") }
            val live = !text.contains("#EXT-X-ENDLIST")
            return Manifest(
                if (live) Double.POSITIVE_INFINITY
                else text.lines().filter { it.startsWith("#EXTINF:") }
                    .sumOf { it.removePrefix("#EXTINF:").substringBefore(',').toDoubleOrNull() ?: 0.0 },
                live,
                langs("AUDIO").map { AudioTrack(label = label(it), id = "audio-$it", language = it) },
                langs("SUBTITLES").map { SubtitleTrack(mimeType = "text/vtt", label = label(it), id = "subs-$it", language = it) },
            )
        }
    }
}
