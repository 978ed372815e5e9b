// Stand-in for a helper of Amplitude's session-replay library
// (com.amplitude.android.sessionreplay.config.RemoteConfigServer), written for this project's
// copy of SessionReplay, which builds RemoteConfigServer(serverZone, sessionReplayLogger). The
// zone and logger types are the project's own, so they are taken as Any. No request leaves the
// device: the answer comes from [responder], which returns null (no remote config) unless a test
// sets it.
package com.amplitude.android.sessionreplay.config

class RemoteConfigServer(
    val serverZone: Any,
    val logger: Any?,
) {
    /** Answers a fetch for (apiKey, library); null means no remote config is available. */
    @Volatile
    var responder: (apiKey: String?, library: String) -> SessionReplayConfig? = { _, _ -> null }

    /** The config URL for this zone (an "EU" zone uses the EU host). */
    val configUrl: String
        get() = if (serverZone.toString().equals("EU", ignoreCase = true)) {
            "https://sr-client-cfg.eu.amplitude.com/config"
        } else {
            "https://sr-client-cfg.amplitude.com/config"
        }

    /** Fetches the remote config; errors count as "none". */
    fun fetch(apiKey: String?, library: String): SessionReplayConfig? =
        try {
            responder(apiKey, library)
        } catch (e: Exception) {
            null
        }
}
