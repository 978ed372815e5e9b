// Stand-in for a helper of Amplitude's session-replay library
// (com.amplitude.android.sessionreplay.config.ConfigManager), written for this project's callers:
// the copy of SessionReplay builds ConfigManager(apiKey, optOut, enableRemoteConfig, config,
// remoteConfigServer, storage, dispatchers, logger) and calls fetchRemoteConfig(context, library,
// onChanged); app.dispatch3.DispatchLambda reads configSource, apiKey, optOut,
// enableRemoteConfig and sessionReplayConfig. Storage, dispatchers and logger are the project's
// own types and are taken as Any; the fetch runs on the calling thread.
package com.amplitude.android.sessionreplay.config

import android.content.Context

class ConfigManager(
    val apiKey: String?,
    val optOut: Boolean,
    val enableRemoteConfig: Boolean,
    sessionReplayConfig: SessionReplayConfig,
    val remoteConfigServer: RemoteConfigServer,
    val storage: Any?,
    val dispatchers: Any?,
    val logger: Any?,
) {
    /** Current settings: the local ones, with any remote values laid over them. */
    @Volatile
    var sessionReplayConfig: SessionReplayConfig = sessionReplayConfig
        private set

    @Volatile
    var configSource: ConfigSource = ConfigSource.LOCAL
        private set

    /**
     * Asks the remote config server for settings. When it answers, its non-null parts replace
     * the current ones and [onConfigChanged] gets (old, new). Nothing happens when opted out or
     * when remote config is disabled.
     */
    fun fetchRemoteConfig(
        context: Context,
        library: String,
        onConfigChanged: (SessionReplayConfig, SessionReplayConfig) -> Unit,
    ) {
        if (optOut || !enableRemoteConfig) return
        val remote = remoteConfigServer.fetch(apiKey, library) ?: return
        val old = sessionReplayConfig
        val merged = SessionReplayConfig(
            privacyConfig = remote.privacyConfig ?: old.privacyConfig,
            samplingConfig = mergeSampling(old.samplingConfig, remote.samplingConfig),
        )
        sessionReplayConfig = merged
        configSource = ConfigSource.REMOTE
        onConfigChanged(old, merged)
    }

    private fun mergeSampling(old: SamplingConfig?, remote: SamplingConfig?): SamplingConfig? {
        if (remote == null) return old
        if (old == null) return remote
        return SamplingConfig(
            captureEnabled = remote.captureEnabled ?: old.captureEnabled,
            sampleRate = remote.sampleRate ?: old.sampleRate,
        )
    }
}
