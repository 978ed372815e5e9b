// Stand-in for the Bitmovin Player SDK's ad loading (internal to the SDK): what the stand-in player
// reads of the document an ad tag answers with, a minimal VAST-like one
// (<VAST><Ad id=".."><AdTitle>..</AdTitle><Duration>hh:mm:ss</Duration></Ad></VAST>). No ad
// server is called but the tag's own URL; no media is fetched.
package com.bitmovin.player.api.advertising

import com.bitmovin.player.api.source.downloadText

/** The ad [id] of [duration] seconds the tag answered with. */
class AdDocument(val id: String, val title: String, val duration: Double) {
    companion object {
        /** The ad at [tag]; null when it can't be downloaded or holds no ad (an empty VAST). */
        fun read(tag: String): AdDocument? = downloadText(tag)?.let { parse(it) }

        fun parse(text: String): AdDocument? {
            val id = Regex("<Ad\\s+id=\"([^\"]*)\"").find(text)?.groupValues?.get(1) ?: return null
            val duration = Regex("<Duration>\\s*(\\d+):(\\d+):([\\d.]+)\\s*</Duration>").find(text)?.groupValues
                ?.let { it[1].toDouble() * 3600 + it[2].toDouble() * 60 + it[3].toDouble() } ?: return null
            val title = Regex("<AdTitle>([^<]*)</AdTitle>").find(text)?.groupValues?.get(1).orEmpty()
            return AdDocument(id, title, duration)
        }
    }
}
