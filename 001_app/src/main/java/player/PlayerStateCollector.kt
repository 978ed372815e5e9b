/*
 * Turns values from several PlayerViewModel flows into updates of its state, playbackUiState and
 * layoutState, and into player actions; caseId picks how each value is read. Each emission is cast
 * to the type its case expects and applied to the view model. Only then is a signal passed to
 * delegate, so anything downstream sees the updated state. The delegate gets Unit in every case
 * except 3, which passes on the network state itself. The collector's only state of its own is
 * showJob, the title lookup started for an asset with an empty title, which the next non-null
 * asset cancels.
 */
package player

import android.net.Uri
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.connectivity.Connected
import app.connectivity.NetworkState
import app.connectivity.NetworkStates
import app.layout.LayoutConfiguration
import app.layout.LayoutState
import crash.CrashReporter
import app.player.PlayerViewModel
import app.player2.PlaybackUiState
import app.player.ui.assetType
import app.player.ui.isRoyaContent
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Show
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.subscription.packageName
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.source.SourceConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import player.BaseBitmovinPlayer.Companion.toMinuteSeconds
import playback.PlaybackStatus
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.max

// Each caseId handles a different upstream flow of the player view model and then forwards to the delegate.
class PlayerStateCollector(
    val delegate: FlowCollector<Any?>,
    val viewModel: PlayerViewModel,
    val caseId: Int,
) : FlowCollector<Any?> {
    /**
     * The running show-title lookup from case 9, kept so that a later asset can cancel it before a
     * stale show title overwrites the new one.
     */
    private var showJob: Job? = null

    /**
     * Casts are unchecked against caseId, so a value of the wrong type throws ClassCastException
     * here. Any caseId other than 0 to 9 falls to the else branch and must carry a PlaybackStatus.
     */
    override suspend fun emit(value: Any?) {
        when (caseId) {
            9 -> {
                // A null asset changes nothing and leaves any earlier showJob running; only the
                // Unit signal is forwarded.
                val asset = value as MediaAsset?
                if (asset != null) {
                    showJob?.cancel()
                    val assetTitle = asset.title
                    // The title is written at once, even when empty, so the screen never keeps the
                    // previous asset's title while the show lookup below is pending.
                    viewModel.state.update { it.copy(displayTitle = assetTitle) }
                    if (assetTitle.isEmpty()) {
                        // Each emission with an empty title starts a collection in
                        // viewModelScope. It runs until the next asset arrives or that scope
                        // ends, and its errors are dropped.
                        showJob = viewModel.contentRepository.observeShow(asset.id)
                            .map { show -> viewModel.state.update { it.copy(displayTitle = show.title) } }
                            .catch { }
                            .launchIn(viewModel.viewModelScope)
                    }
                }
                // Forwarded whether or not the asset was null or a lookup was started.
                delegate.emit(Unit)
            }
            7 -> {
                val show = value as Show
                viewModel.state.update { it.copy(displayTitle = show.title) }
                delegate.emit(Unit)
            }
            8 -> {
                // Converting through Number lets Int, Long or Double positions share the same
                // path.
                val currentPosition = (value as Number).toDouble()
                // For live streams the seek range comes from the time-shift window. With
                // maxTimeShift -120.0, abs gives 120.0, and max keeps it at 120.0. A window of 0.0
                // becomes 1.0, so the range is never zero.
                if (viewModel.playerInstance.isLive) {
                    viewModel.playbackUiState.update {
                        PlaybackUiState(
                            viewModel.playerInstance.isPlaying,
                            viewModel.playerInstance.duration.toMinuteSeconds(),
                            currentPosition.toMinuteSeconds(),
                            max(1.0, abs(viewModel.playerInstance.maxTimeShift)),
                            currentPosition,
                        )
                    }
                } else {
                    // For on-demand content the range is the duration, floored at 1.0. A 3600.0
                    // duration stays 3600.0, and an unknown 0.0 duration becomes 1.0.
                    viewModel.playbackUiState.update {
                        PlaybackUiState(
                            viewModel.playerInstance.isPlaying,
                            viewModel.playerInstance.duration.toMinuteSeconds(),
                            currentPosition.toMinuteSeconds(),
                            max(1.0, viewModel.playerInstance.duration),
                            currentPosition,
                        )
                    }
                }
                delegate.emit(Unit)
            }
            6 -> {
                // Generic arguments are not checked at runtime, so only the Map type itself is
                // verified by this cast. This case is identical to case 1.
                val configurations = value as Map<LayoutConfiguration, String?>
                // Layout direction is recomputed from the current user preferences on every
                // emission, so a preference change shows up the next time configurations are
                // emitted.
                viewModel.layoutState.update {
                    LayoutState(
                        MikaConfigurationResponse.layoutDirection(viewModel.userAppPreferences.current()),
                        configurations,
                    )
                }
                delegate.emit(Unit)
            }
            5 -> {
                // The asset may be null. Every placeholder drawn from it then becomes an empty
                // string, or "0" for the livestream flag.
                val asset: MediaAsset? = value as MediaAsset?
                viewModel.state.update { oldState ->
                    val appName = viewModel.applicationContext.packageName
                    // A null template becomes an empty string, so every replace below changes
                    // nothing and adTagUrl ends up empty. Each replace passes ignoreCase = false,
                    // so placeholders must match case exactly, and every occurrence is replaced.
                    val withContentId = viewModel.googleImaCustomVast.orEmpty().let {
                        // A new random value from 0 to Int.MAX_VALUE is drawn for each emission,
                        // so repeated ad requests for the same asset get different URLs.
                        val randomNumber = (0..Int.MAX_VALUE).random().toString()
                        it.replace("{cb}", randomNumber, false)
                    }.replace(
                        "{CONTENT_ID}",
                        asset?.id ?: "",
                        false,
                    )
                    // Empty for non-episodes; reused later for {EPISODE_NUMBER}.
                    val episodeNumber = if (asset is Episode) asset.episodeNumber.toString() else ""
                    val withEpisode = withContentId.replace("{CONTENT_EPISODE}", episodeNumber, false)
                    val genres = asset?.genres
                    val withTitle = withEpisode.replace(
                        "{CONTENT_TITLE}",
                        Uri.encode(asset?.title ?: ""),
                        false,
                    )
                    val seriesTitle = if (asset is Episode) asset.showTitle else ""
                    val withSeries = withTitle.replace("{CONTENT_SERIES}", Uri.encode(seriesTitle), false)
                    // Genres are joined with commas and no trailing comma. For example, ["Drama",
                    // "Comedy"] gives "Drama,Comedy", which Uri.encode turns into
                    // "Drama%2CComedy".
                    val genreNames = if (genres != null) {
                        var names = ""
                        for (genre in genres) {
                            names = (if (names.isNotEmpty()) "$names," else names) + genre
                        }
                        names
                    } else {
                        ""
                    }
                    val withGenre = withSeries.replace("{CONTENT_GENRE}", Uri.encode(genreNames), false)
                    // isRoyaContent is called on the nullable asset, so a null asset still
                    // produces a flag.
                    val withLivestream = withGenre.replace("{CONTENT_LIVESTREAM}", if (asset.isRoyaContent()) "1" else "0", false)
                    // Duration goes in raw through toString and is not URI-encoded, unlike the
                    // text fields.
                    val withDuration = withLivestream.replace("{DURATION}", asset?.duration?.toString() ?: "", false)
                    val parentalRatings = asset?.parentalRatings
                    // Builds the same comma-separated form as the genres, from each entry's rating
                    // field.
                    val ratingNames = if (parentalRatings != null) {
                        var ratings = ""
                        for (rating in parentalRatings) {
                            if (ratings.isNotEmpty()) {
                                ratings = "$ratings,"
                            }
                            ratings += rating.rating
                        }
                        ratings
                    } else {
                        ""
                    }
                    val withRating = withDuration.replace("{MPPA_RATING}", Uri.encode(ratingNames), false)
                    // The language code is inserted unencoded. The same value is used again for
                    // {DEVICE_LANGUAGE}.
                    val withLanguage = withRating.replace("{LANGUAGE}", Locale.getDefault().language.toString(), false)
                    val holderState = viewModel.state.value
                    // Read from the media already held in state, not from the emitted asset. When
                    // that media or asset is null, the text "null" is inserted.
                    val withFamilySafe = withLanguage.replace(
                        "{FAMILY_SAFE}",
                        (holderState.media?.asset?.isFamilySafe).toString(),
                        false,
                    )
                    val withProvider = withFamilySafe.replace("{PROVIDER}", Uri.encode(asset?.provider ?: ""), false)
                    val withYear = withProvider.replace(
                        "{ASSET_YEAR}",
                        Uri.encode(asset?.publishDateRaw ?: ""),
                        false,
                    )
                    val withCountry = withYear.replace("{ASSET_COUNTRY}", Uri.encode(asset?.country ?: ""), false)
                    val withEpisodeNumber = withCountry.replace("{EPISODE_NUMBER}", episodeNumber, false)
                    val episode = if (asset is Episode) asset else null
                    val withSeasonNumber = withEpisodeNumber.replace(
                        "{SEASON_NUMBER}",
                        episode?.seasonNumber?.toString() ?: "",
                        false,
                    )
                    val actorNames = asset?.casts?.joinToString(",") ?: ""
                    // The current subscription value fills two placeholders: its toString for
                    // {REQUIRED_PACKAGE} and its packageName() for {SUBSCRIPTION}.
                    val requiredPackage = viewModel.userSubscriptionFlow.value
                    val withRequiredPackage = withSeasonNumber.replace(
                        "{REQUIRED_PACKAGE}",
                        requiredPackage.toString(),
                        false,
                    )
                    val withSubscription = withRequiredPackage.replace(
                        "{SUBSCRIPTION}",
                        requiredPackage.packageName(),
                        false,
                    )
                    val withAppBundle = withSubscription.replace("{APP_BUNDLE}", appName, false)
                    val withAppName = withAppBundle.replace("{APP_NAME}", viewModel.mikaConfig.value.appName, false)
                    val withAppVersion = withAppName.replace("{APP_VERSION}", viewModel.appInfo.version, false)
                    val withPlatform = withAppVersion.replace("{APP_PLATFORM}", "Android", false)
                    val withUserAgent = withPlatform.replace("{USER_AGENT}", viewModel.deviceInfo.userAgent, false)
                    val withDeviceLanguage = withUserAgent.replace("{DEVICE_LANGUAGE}", Locale.getDefault().language, false)
                    val withBrand = withDeviceLanguage.replace("{BRAND_NAME}", viewModel.deviceInfo.brand, false)
                    val withDeviceId = withBrand.replace("{DEVICE_ID}", viewModel.deviceInfo.id, false)
                    // ISP name and IP come from the latest state value and are inserted unencoded.
                    val withIspName = withDeviceId.replace(
                        "{ISP_NAME}",
                        viewModel.state.value.ispName,
                        false,
                    )
                    val withIp = withIspName.replace(
                        "{IP}",
                        viewModel.state.value.myIPAddress,
                        false,
                    )
                    val withActors = withIp.replace("{ACTORS}", Uri.encode(actorNames), false)
                    val producerNames = asset?.producers?.joinToString(",") ?: ""
                    val withProducer = withActors.replace("{CONTENT_PRODUCER_NAME}", Uri.encode(producerNames), false)
                    // Like the family-safe flag, this uses the asset type of the media in state.
                    // It falls back to an empty string when there is none.
                    val assetTypeName = viewModel.state.value.media?.asset?.assetType?.name ?: ""
                    val withContentType = withProducer.replace("{CONTENT_TYPE}", assetTypeName, false)
                    // Screen size falls back to 0x0 when it can't be read
                    val (screenWidth, screenHeight) = (
                        try {
                            val windowManager = ContextCompat.getSystemService(
                                viewModel.applicationContext,
                                WindowManager::class.java,
                            )
                            // getRealMetrics fills the metrics object in place. If the window
                            // manager or display is null, the fields keep their defaults.
                            val metrics = DisplayMetrics()
                            windowManager?.defaultDisplay?.getRealMetrics(metrics)
                            Result.success(metrics.widthPixels to metrics.heightPixels)
                        } catch (e: Throwable) {
                            try {
                                // Cancellation is neither logged nor reported, but it still ends
                                // as a failure, so the size falls back to 0x0.
                                if (e !is CancellationException) {
                                    Timber.tag("runCatchingWithLog").d(e, "Error: %s", e.message)
                                    CrashReporter.report(null, e)
                                }
                                Result.failure<Pair<Int, Int>>(e)
                            } catch (e2: Throwable) {
                                CrashReporter.report(null, e2)
                                Result.failure<Pair<Int, Int>>(e2)
                            }
                        }
                        ).getOrElse { 0 to 0 }
                    val withScreenWidth = withContentType.replace(
                        "{SCREEN_WIDTH}",
                        screenWidth.toString(),
                        false,
                    )
                    val withScreenHeight = withScreenWidth.replace("{SCREEN_HEIGHT}", screenHeight.toString(), false)
                    // Only adTagUrl changes; every other field keeps the value it had when update
                    // ran.
                    oldState.copy(
                        adTagUrl = withScreenHeight,
                    )
                }
                delegate.emit(Unit)
            }
            4 -> {
                val connectivity = value as NetworkState?
                if (connectivity is Connected) {
                    if (viewModel.playerInstance.source != null) {
                        viewModel.playerInstance.play()
                    } else {
                        viewModel.onEvent(InitPlayerEvent)
                    }
                }
                delegate.emit(Unit)
            }
            3 -> {
                val connectivity = value as NetworkState?
                val isConnected = connectivity is Connected
                // A Connected value sends the connected event every time it arrives, even if
                // already connected.
                if (isConnected) {
                    Timber.tag("connection").d("connection established")
                    viewModel.sendEvent(OnNetworkStatusChanged(true))
                } else {
                    // Only a value equal to NetworkStates records the disconnect. The playback
                    // position is stored so that later code can use it. Other non-Connected
                    // values, including null, only clear networkAvailable below.
                    if (connectivity == NetworkStates) {
                        viewModel.wasDisconnected = true
                        viewModel.disconnectedAt = viewModel.playerInstance.currentTime
                        viewModel.sendEvent(OnNetworkStatusChanged(false))
                        Timber.tag("connection").d("no connection")
                    }
                }
                // Runs for every value, so any non-Connected value, null included, marks the
                // network unavailable.
                viewModel.state.update {
                    it.copy(
                        networkAvailable = isConnected,
                    )
                }
                // Unlike the other cases, the connectivity value itself is passed downstream.
                delegate.emit(connectivity)
            }
            2 -> {
                val authState = value as AuthState
                viewModel.state.update {
                    it.copy(
                        isLoggedIn = authState.isLoggedIn(),
                    )
                }
                delegate.emit(Unit)
            }
            1 -> {
                val configurations = value as Map<LayoutConfiguration, String?>
                viewModel.layoutState.update {
                    LayoutState(
                        MikaConfigurationResponse.layoutDirection(viewModel.userAppPreferences.current()),
                        configurations,
                    )
                }
                delegate.emit(Unit)
            }
            0 -> {
                // The rating threshold is stored as a Float, converted from whatever numeric type
                // the response holds.
                val response = value as MikaConfigurationResponse
                viewModel.state.update {
                    it.copy(
                        cdnUrl = response.cdn.url,
                        ratingPromptThreshold = response.ratingPromptThreshold.toFloat(),
                    )
                }
                delegate.emit(Unit)
            }
            else -> {
                val status = value as PlaybackStatus
                // The status is stored before acting on it, so state reflects the new status even
                // while a source is still loading.
                viewModel.state.update { it.copy(playbackStatus = status) }
                when (status) {
                    is PlaybackStatus.Ready -> {
                        val media = viewModel.state.value.media
                        val asset = media?.asset
                        val drmEnabled = viewModel.state.value.drmEnabled
                        val drmToken = viewModel.state.value.drmToken
                        val drmSessionId = viewModel.state.value.drmSessionId
                        // The view model decides the URL, content type and source type; this
                        // branch only picks the DRM setup.
                        val (url, contentType, sourceType) = viewModel.createSourceConfig(asset)
                        // Three content-type checks choose a Widevine setup, and anything else
                        // loads without DRM. The first attaches a callback that carries the
                        // current DRM token and session id. The third needs drmEnabled and takes
                        // the licence URL from the asset, with the literal ${customData} replaced
                        // by the value in state.
                        val config = if (contentType.isStarzplay()) {
                            WidevineConfig("https://widevine-proxy.drm.technology/proxy").apply {
                                prepareMessageCallback = DrmMessageCallback(viewModel, drmToken, drmSessionId)
                            }
                        } else if (contentType.isWide()) {
                            WidevineConfig("https://widevine-dash.ezdrm.com/proxy?pX=EZDRM_ACCOUNT_ID")
                        } else if (contentType.isLaliga() && drmEnabled) {
                            WidevineConfig(
                                asset?.mpegStreamingDetails?.drm?.widevine?.licenceUrl
                                    ?.replace("\${customData}", viewModel.state.value.customData, false),
                            )
                        } else {
                            null
                        }
                        viewModel.loadSource(SourceConfig(url = url, type = sourceType, drmConfig = config))
                    }
                    // A Live status moves playback to a time-shift offset of 0.0.
                    PlaybackStatus.Live -> viewModel.playerInstance.timeShift(0.0)
                    PlaybackStatus.Blocked,
                    PlaybackStatus.Restricted,
                    PlaybackStatus.Locked,
                    PlaybackStatus.Unavailable -> {
                        // Every blocking status pauses the player and sets isPlaybackBlocked.
                        // Nothing in this branch clears that flag.
                        viewModel.playerInstance.pause()
                        viewModel.state.update { it.copy(isPlaybackBlocked = true) }
                    }
                    // Idle and Pending only record the status set above.
                    PlaybackStatus.Idle -> Unit
                    PlaybackStatus.Pending -> Unit
                }
                // Sent after the status has been handled, including after loadSource has been
                // called for Ready.
                delegate.emit(Unit)
            }
        }
    }
}
