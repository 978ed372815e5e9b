/*
 * Drives one Bitmovin playback session for a view model: it creates the player and its analytics
 * collector at construction, checks that a media asset has a stream, derives skip-intro and
 * credits times from cue points, resolves the stream URL, and loads the source with an optional
 * pre-roll ad and a resume seek. Results go out through the MutableStateFlow holders and through
 * PlayerViewModel.mutableState, which several methods reach by casting this, so a concrete
 * subclass must also be a PlayerViewModel or those casts throw ClassCastException. loadMedia and
 * refreshAuthToken both end in hasPlayableStream followed by buildCuePoints, which publishes a
 * LoadVideo state. subscribeToEventsAll forwards all player and source events to
 * PlayerSessionHandler, and subscribeToEvents builds the NPAW video adapter from the player's
 * current source.
 */
package player

import androidx.activity.ComponentActivity as PlayerActivity
import files.FilenameResolver as AnalyticsSettings
import androidx.lifecycle.viewModelScope
import android.app.Application
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.CuePoint
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.account.UserType
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.domain.model.subscription.isFree
import base.BitmovinPlayerEventSource
import lookup.ContentLookup as ContentRepository
import crash.CrashReporter
import app.player.ui.durationMinutes
import app.player.ui.isRoyaContent
import app.player.ui.toAnalyticsMap
import app.player.ui.assetType
import app.network.statusFlow
import app1001.common.domain.model.contentTier
import app1001.common.domain.model.displayTitle
import app1001.common.domain.model.externalId
import mika.MikaConfigStore
import app.network.NetworkTypeMonitor as ConnectivityManager
import playback.PlaybackStatus
import playerstate.AdState
import app.preferences.PreferenceStore as UserAppPreferences
import app.profile.ProfileProvider as UserPreferences
import usecase.AppConfig
import usecase.SubscriptionUseCase as AuthRepository
import usecase.ContainerSource as ConfigRepository
import usecase.CategorySource as MikaRepository
import usecase.ContentTracker as PreferencesRepository
import usecase.SubscriptionQuery as SubscriptionRepository
import usecase.ContentGateway as UserInfoRepository
import app.preferences.PreferenceStore as SessionRepository
import unnamed.AnalyticsHolder
import app.player.PlayerViewModel

import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.LogLevel
import com.bitmovin.analytics.api.RetryPolicy
import com.bitmovin.analytics.bitmovin.player.api.IBitmovinPlayerCollector
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.event.PlayerEvent as BitmovinPlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import player.LoadVideo as LoadVideoState
import player.LoadingState.instance as LoadingState
import player.NotAvailableStreamErrorState.instance as ContentUnavailableState
import player.ConnectionErrorState.instance as NoInternetErrorState
import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.ui.StyleConfig
import com.npaw.NpawPluginProvider
import com.npaw.analytics.video.VideoOptions
import com.npaw.bitmovin.BitmovinAdAdapter
import com.npaw.bitmovin.BitmovinAdapter

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import app.player2.PlaybackUiState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import timber.log.Timber
import java.util.Locale
import kotlin.math.floor

/**
 * Needs the CMS configuration and the session store's Mika configuration when it is constructed.
 * The init blocks and property initializers run top to bottom, so player is assigned before
 * analyticsHolder reads it.
 */
abstract class BaseBitmovinPlayer(
    appConfig: AppConfig,
    connectivityManager: ConnectivityManager,
    ioDispatcher: CoroutineDispatcher,
    val userPreferences: UserPreferences,
    val sessionRepository: SessionRepository,
    val authRepository: AuthRepository,
    val userAppPreferences: UserAppPreferences,
    val analyticsSettings: AnalyticsSettings,
    val subscriptionRepository: SubscriptionRepository,
    val subscriptionStatus: SubscriptionRepository,
    val userInfoRepository: UserInfoRepository,
    val mikaRepository: MikaRepository,
    val configRepository: ConfigRepository,
    val profileRepository: UserInfoRepository,
    val contentRepository: ContentRepository,
    val applicationContext: Application,
    val preferencesRepository: PreferencesRepository,
    val deviceInfo: DeviceInfo,
    val appInfo: AppInfo
) : BitmovinPlayerEventSource() {
    /**
     * Countdown job. startCountdown cancels it and replaces it, so only one countdown runs at a
     * time.
     */
    var retryJob: Job? = null
    var loadJob: Job? = null
    var mediaJob: Job? = null
    var seekJob: Job? = null
    /**
     * A seek target held until the next loadSource. It is used only while hasPendingSeek is true
     * and it is above zero, and startCountdown clears it.
     */
    var pendingSeekSeconds = 0.0
    var hasPendingSeek = false
    var pendingAction: PendingAction? = null
    var previousAction: PendingAction? = null

    val googleImaCustomVast: String?
    val cuePointsFallback: String
    val timeDelayToShowSkipIntro: Int
    val skipIntroDisplayInterval: Int
    val skipNextEpisodeCountdownTimer: Int
    val creditsNextEpisodeDelay: Int

    /**
     * Reads configuration.value once, so later CMS changes do not reach these fields for the life
     * of this instance.
     */
    init {
        val configuration = appConfig.cmsRepository.configuration.value
        googleImaCustomVast = configuration.googleImaCustomVast
        cuePointsFallback = configuration.cuePointsFallback
        timeDelayToShowSkipIntro = configuration.timeDelayToShowSkipIntro
        skipIntroDisplayInterval = configuration.skipIntroDisplayInterval
        // A countdown of 0 falls back to 3 seconds
        skipNextEpisodeCountdownTimer = configuration.skipNextEpisodeCountdownTimer.takeIf { it != 0 } ?: 3
        // Seconds added to the credit_begin cue time in buildCuePoints.
        creditsNextEpisodeDelay = configuration.skipNextEpisodeCountDownDelay
    }

    /**
     * SupervisorJob keeps a failed child from cancelling the other coroutines in the same scope.
     * startCountdown runs on seekScope rather than viewModelScope.
     */
    val ioScope = CoroutineScope(ioDispatcher + SupervisorJob())
    val seekScope = CoroutineScope(ioDispatcher + SupervisorJob())
    /**
     * Rebuilt by loadMedia for each asset. LinkedHashMap keeps the insertion order of the
     * analytics keys.
     */
    val playerParams = LinkedHashMap<String, Any?>()

    val mikaConfig: StateFlow<MikaConfigurationResponse>
    val mikaStatus: StateFlow<*>

    init {
        // The cast throws at construction unless the session store is a MikaConfigStore.
        // createSourceConfig reads the CDN base URL from mikaConfig.
        val mikaStore = sessionRepository.store as MikaConfigStore
        mikaConfig = mikaStore.configuration
        mikaStatus = mikaStore.status
    }

    /**
     * Starts in LoadingState. Moves to LoadVideo, ContentUnavailableState or NoInternetErrorState
     * through hasPlayableStream, buildCuePoints and refreshAuthToken.
     */
    val playerStateHolder = MutableStateFlow<PlayerState>(LoadingState)
    val playerState = playerStateHolder.asStateFlow()
    val playbackStatusHolder = MutableStateFlow<PlaybackStatus>(PlaybackStatus.Idle)
    val playbackStatus = playbackStatusHolder.asStateFlow()
    /**
     * Starts with no ad showing, empty strings and zero times.
     */
    val adStateHolder = MutableStateFlow(AdState(false, "", "", 0.0, 0.0))
    val adState = adStateHolder.asStateFlow()
    /** Play state and the position/duration texts of the player's own controls. */
    val playbackUiState = MutableStateFlow(PlaybackUiState())
    /**
     * Eager sharing starts collection at once, and currentAuthState() is the value seen before the
     * first emission. subscribeToEvents reads .value to pick the NPAW user id and user type.
     */
    val authStateFlow = mikaRepository.authStateChanges()
        .mapLatest(AuthStateSelector(2, null) as suspend (AuthState) -> AuthState)
        .stateIn(viewModelScope, SharingStarted.Eagerly, mikaRepository.currentAuthState())

    val player: Player
    val playerInstance: Player get() = player

    init {
        // Builds the analytics collector config with retries off and only errors logged.
        val analyticsConfig = AnalyticsConfig(
            "YOUR_ANALYTICS_LICENSE_KEY",
            false,
            false,
            RetryPolicy.NO_RETRY,
            "https://analytics-ingress-global.bitmovin.com/",
            LogLevel.ERROR,
            false
        )
        // The user id is taken once at construction, so a later login or logout does not change it
        // in this metadata.
        val metadata = DefaultMetadata(customUserId = mikaRepository.currentAuthState().userId)
        val analyticsPlayerConfig = AnalyticsPlayerConfig.Enabled(analyticsConfig, metadata)
        val bitmovinPlayer = Player.create(
            applicationContext,
            PlayerConfig(key = "YOUR_PLAYER_LICENSE_KEY", styleConfig = StyleConfig())
        )
        // Attach the analytics collector unless analytics is disabled
        if (analyticsPlayerConfig != AnalyticsPlayerConfig.Disabled) {
            val collector = IBitmovinPlayerCollector.Factory.create(applicationContext, analyticsConfig, metadata)
            collector.attachPlayer(bitmovinPlayer)
        }
        // The player is created and has the collector attached before any source is loaded.
        player = bitmovinPlayer
    }

    /**
     * Holds the player together with the NPAW video adapter that subscribeToEvents replaces.
     */
    val analyticsHolder = AnalyticsHolder(player)
    /**
     * Eager, so loadSource can read the package type synchronously through .value.
     */
    val userSubscriptionFlow = userAppPreferences.packageTypeFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, userAppPreferences.packageType)
    val networkState = connectivityManager.statusFlow
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            connectivityManager.resolveNetworkType(connectivityManager.connectivityManager)
        )
    /**
     * Receives every player and source event once subscribeToEventsAll has registered the
     * handlers.
     */
    val playerEventListener = PlayerSessionHandler(this)

    /**
     * Copies player.currentTime into currentPosition once a second until the coroutine is
     * cancelled. Calling it again cancels the previous loop, so two loops never overlap.
     */
    fun startProgressTracking() {
        seekJob?.cancel()
        seekJob = viewModelScope.launch {
            while (isActive) {
                (this@BaseBitmovinPlayer as PlayerViewModel).mutableState.update {
                    it.copy(currentPosition = player.currentTime)
                }
                delay(1000)
            }
        }
    }

    /**
     * Returns true if either the DASH or the HLS details have a non-blank streamUrl or
     * streamingUrl. For an asset whose provider passes isRoya() outside the GCC countries it
     * returns true at once and publishes no state. On failure it reports and shows
     * ContentUnavailableState during an initial load; otherwise it shows NoInternetErrorState, on
     * the reading that a failed reload comes from connectivity.
     */
    fun hasPlayableStream(media: MediaAsset?, isInitialLoad: Boolean): Boolean {
        if (media?.premiumContentType?.isRoya() == true && !state.value.isGccCountry) {
            return true
        }
        var hasStream = false
        val mpegDetails = media?.mpegStreamingDetails
        if (media != null && mpegDetails != null) {
            if (!mpegDetails.streamUrl.isBlank() || !mpegDetails.streamingUrl.isBlank()) {
                hasStream = true
            }
        }
        val hlsDetails = media?.hlsStreamingDetails
        if (media != null && hlsDetails != null) {
            if (!hlsDetails.streamUrl.isBlank() || !hlsDetails.streamingUrl.isBlank()) {
                hasStream = true
            }
        }
        if (!hasStream) {
            playerStateHolder.update {
                if (isInitialLoad) {
                    CrashReporter.report(
                        null,
                        Exception("BaseBitmovinPlayer Invalid streaming url: ${media?.id}")
                    )
                    ContentUnavailableState
                } else {
                    NoInternetErrorState
                }
            }
        }
        return hasStream
    }

    /**
     * On success it stores the new expiry, goes back to LoadingState and rebuilds playback.
     * Live-channel assets are fetched again by their external id; any other asset resumes from
     * currentPosition through StartPlaybackEvent and is checked again with hasPlayableStream.
     */
    suspend fun refreshAuthToken(cdnBaseUrl: String) {
        authRepository.refreshToken(cdnBaseUrl).onSuccess { newExpiryTime ->
            (this as PlayerViewModel).mutableState.update { it.copy(expiryUrl = newExpiryTime) }
            playerStateHolder.update { LoadingState }
            val asset = state.value.media?.asset
            if (asset != null && asset.premiumContentType.isRoya()) {
                val externalChannelId = asset.externalId
                viewModelScope.launch {
                    playerStateHolder.value = buildCuePoints(contentRepository.getLiveChannel(externalChannelId))
                }
            } else {
                sendEvent(StartPlaybackEvent((this as PlayerViewModel).mutableState.value.currentPosition))
                viewModelScope.launch {
                    if (hasPlayableStream(asset, true)) {
                        playerStateHolder.value = buildCuePoints(asset)
                    }
                }
            }
        }.onFailure { exception ->
            if (exception is CancellationException) return@onFailure
            Timber.d(exception)
            // The error state depends on state.value.networkAvailable: with a network it reports
            // and shows ContentUnavailableState, without one it shows NoInternetErrorState.
            playerStateHolder.update {
                if (state.value.networkAvailable) {
                    CrashReporter.report("Error: auth token", exception)
                    ContentUnavailableState
                } else {
                    NoInternetErrorState
                }
            }
        }
    }

    /**
     * Refreshes the subscription on the IO dispatcher. Any failure is logged and reported but is
     * not thrown to the caller; cancellation is swallowed without being reported.
     */
    suspend fun runSafely() {
        try {
            withContext(Dispatchers.IO) { subscriptionRepository.refresh() }
        } catch (e: Throwable) {
            try {
                if (e !is CancellationException) {
                    Timber.tag("runCatchingWithLog").d(e, "Error: %s", e.message)
                    CrashReporter.report(null, e)
                }
                Result.failure<Unit>(e)
            } catch (e2: Throwable) {
                CrashReporter.report(null, e2)
                Result.failure<Unit>(e2)
            }
        }
    }

    /**
     * Same handling as runSafely, applied to the container config refresh.
     */
    suspend fun refreshConfig() {
        try {
            withContext(Dispatchers.IO) { configRepository.refresh() }
        } catch (e: Throwable) {
            try {
                if (e !is CancellationException) {
                    Timber.tag("runCatchingWithLog").d(e, "Error: %s", e.message)
                    CrashReporter.report(null, e)
                }
                Result.failure<Unit>(e)
            } catch (e2: Throwable) {
                CrashReporter.report(null, e2)
                Result.failure<Unit>(e2)
            }
        }
    }

    /**
     * Returns without effect when there is no media or no asset. It records the playback start in
     * epoch seconds, for example 1700000000123 ms gives 1700000000.
     */
    fun loadMedia() {
        val media = state.value.media ?: return
        val asset = media.asset ?: return
        sendEvent(NetworkStatusEvent)
        (this as PlayerViewModel).mutableState.update {
            it.copy(playbackStartedAt = (System.currentTimeMillis() / 1000).toInt())
        }
        Timber.tag("media").d(asset.id)
        // streamUrl copies playbackUrl, or is empty when the asset map has none.
        val extraParams = asset.toAnalyticsMap().toMutableMap()
        val playbackUrl = extraParams["playbackUrl"] as String?
        extraParams["streamUrl"] = playbackUrl ?: ""
        extraParams["fullScreen"] = "true"
        val params = playerParams
        params.clear()
        // On the right of +, the default params replace any asset key of the same name.
        params.putAll(extraParams + PLAYER_DEFAULT_PARAMS)
        // Cancelling the previous job keeps an older asset's LoadVideo state from overwriting the
        // newer one.
        mediaJob?.cancel()
        mediaJob = viewModelScope.launch {
            if (hasPlayableStream(asset, true)) {
                playerStateHolder.value = buildCuePoints(asset)
            }
        }
    }

    /**
     * Returns the absolute URL, the provider and the source type. DASH is preferred over HLS. When
     * drmDisabled is set, streamingUrl is tried before streamUrl; otherwise streamUrl comes first.
     * If neither format has a URL, the result is an empty path of DASH type, and the CDN base URL
     * alone becomes the URL.
     */
    fun createSourceConfig(media: MediaAsset?): Triple<String, PremiumContentType, SourceType> {
        val cdnBaseUrl = mikaConfig.value.cdn.url
        val subProvider = media?.premiumContentType ?: PremiumContentType.Free()
        val hlsDetails = media?.hlsStreamingDetails
        val hlsType = SourceType.Hls
        val mpegDetails = media?.mpegStreamingDetails
        val mpegType = SourceType.Dash
        val dashUrl = if (media != null && media.drmDisabled) {
            mpegDetails?.streamingUrl?.ifEmpty { mpegDetails.streamUrl }
        } else {
            mpegDetails?.streamUrl?.ifEmpty { mpegDetails.streamingUrl }
        }
        val hlsUrl = if (media != null && media.drmDisabled) {
            hlsDetails?.streamingUrl?.ifEmpty { hlsDetails.streamUrl }
        } else {
            hlsDetails?.streamUrl?.ifEmpty { hlsDetails.streamingUrl }
        }
        val (streamUrl, sourceType) = when {
            dashUrl != null && dashUrl.isNotEmpty() -> Pair(dashUrl, mpegType)
            hlsUrl != null && hlsUrl.isNotEmpty() -> Pair(hlsUrl, hlsType)
            else -> Pair("", mpegType)
        }
        var fullUrl = streamUrl
        // Any URL that does not start with http is taken as a path on the Mika CDN, so a path such
        // as /a.mpd is joined to cdn.url.
        if (streamUrl.startsWith("http").not()) {
            fullUrl = cdnBaseUrl + streamUrl
        }
        val isDevEnv = state.value.isDevEnv
        // Outside the dev environment, a URL that is relative or absolute for certain providers,
        // or any relative URL, is reported. The triple is returned regardless.
        val isInvalidUrl = isDevEnv.not() &&
            (
                subProvider.isOneThousandOne() ||
                    subProvider.isAlsharqiya() ||
                    (state.value.isGccCountry && subProvider.isOsn()) ||
                    streamUrl.startsWith("/")
                ) &&
            (streamUrl.startsWith("/") || streamUrl.startsWith("http"))
        if (isInvalidUrl) {
            val contentId = media?.id
            CrashReporter.report(
                null,
                Exception(
                    "BaseBitmovinPlayer: Wrong provider for stream url: $streamUrl - " +
                        "subContentProvider: $subProvider - contentId: $contentId"
                )
            )
        }

        return Triple(fullUrl, subProvider, sourceType)
    }

    /**
     * Replaces the NPAW video adapter with one built from the current auth, user, device and asset
     * data. A missing NPAW provider skips all of this, and any failure is logged and reported
     * instead of being thrown.
     */
    fun subscribeToEvents(playerActivity: PlayerActivity) {
        val media = state.value.media?.asset
        val authState = authStateFlow.value
        val holder = analyticsHolder
        val deviceInfo = deviceInfo
        val preferences = userAppPreferences
        try {
            val provider = NpawPluginProvider.getInstance() ?: return
            val options = provider.analyticsOptions
            options.appName = "1001"
            options.appReleaseVersion = "2.33.2"

            // Anonymous sessions use a fixed id string in place of a user id.
            val id = if (authState is AuthState.LoggedIn) {
                authState.userId
            } else {
                "kAnonymousUserSessionId"
            }
            options.username = id

            options.userId = if (authState is AuthState.LoggedIn) {
                authState.userId
            } else {
                "kAnonymousUserSessionId"
            }

            // runBlocking blocks the calling thread until the ISP check returns.
            val isUserSubscribed = runBlocking { preferences.isIspUser() }

            // Guests are always Guest. A logged-in user with a free package is LoggedIn; with a
            // paid package the ISP check decides between SubscribedISP and
            // SubscribedDirectConsumer.
            val userType = when {
                authState.isLoggedIn() -> {
                    if (preferences.packageType.isFree()) {
                        UserType.LoggedIn
                    } else if (isUserSubscribed) {
                        UserType.SubscribedISP
                    } else {
                        UserType.SubscribedDirectConsumer
                    }
                }
                else -> {
                    UserType.Guest
                }
            }

            options.userType = userType.name

            options.deviceId = deviceInfo.id
            options.deviceModel = deviceInfo.model
            options.deviceOsName = deviceInfo.os
            options.deviceOsVersion = deviceInfo.osVersion
            options.deviceType = deviceInfo.type.toString()
            options.deviceBrand = deviceInfo.brand

            val videoOptions = VideoOptions.Builder().build()
            videoOptions.title = media?.displayTitle ?: ""
            val title = if (media is Episode) media.title ?: "" else ""
            videoOptions.contentEpisodeTitle = title
            val genres = media?.genres
            val genreNames = genres?.joinToString(", ")
            videoOptions.contentGenre = genreNames
            // An episode reports its season number and a non-episode asset reports "0". With no
            // asset the season is null.
            val season = if (media != null) {
                if (media is Episode) {
                    media.seasonNumber.toString()
                } else {
                    "0"
                }
            } else {
                null
            }
            videoOptions.contentSeason = season

            videoOptions.contentDuration = media?.durationMinutes
            videoOptions.contentType = media?.assetType?.name
            videoOptions.contentIsLiveNoSeek = (media?.isRoyaContent() == true)
            videoOptions.contentLanguage = preferences.language

            // Only live-channel assets report a channel name; every other asset reports an empty
            // string.
            val channel = if (media != null && media.isRoyaContent()) {
                media.displayTitle
            } else {
                ""
            }

            videoOptions.contentChannel = channel
            videoOptions.contentId = media?.id

            val bitmovinPlayer = holder.player
            val source = bitmovinPlayer.source
            val sourceConfig = source?.config
            val contentDrm = sourceConfig?.drmConfig
            // Reports widevine whenever the loaded source config has a DRM config. With no source
            // loaded yet it reports none.
            videoOptions.contentDrm = if (contentDrm == null) "none" else "widevine"

            videoOptions.contentPackage = media?.premiumContentType?.packageType.toString()
            videoOptions.contentPlaybackType = media?.contentTier
            // The old adapter is destroyed before the new one is built, so two adapters never
            // track the same player.
            holder.videoAdapter?.destroy()
            holder.videoAdapter = provider.videoBuilder()
                .setPlayerAdapter(BitmovinAdapter(bitmovinPlayer))
                .setAdAdapter(BitmovinAdAdapter(bitmovinPlayer))
                .setOptions(videoOptions)
                .build()
        } catch (e: Throwable) {
            try {
                if (e !is CancellationException) {
                    Timber.tag("runCatchingWithLog").d(e, "Error: %s", e.message)
                    CrashReporter.report(null, e)
                }
                Result.failure<Unit>(e)
            } catch (e2: Throwable) {
                CrashReporter.report(null, e2)
                Result.failure<Unit>(e2)
            }
        }
    }

    /**
     * Registers handlers for every PlayerEvent and SourceEvent subtype. Each call adds another
     * pair of listeners.
     */
    fun subscribeToEventsAll() {
        player.on(BitmovinPlayerEvent::class) { playerEventListener.onPlaybackEvent(it) }
        player.on(SourceEvent::class) { playerEventListener.onSourceEvent(it) }
    }

    /**
     * Returns LoadVideo for an asset and also writes the intro and credits window into
     * mutableState. A null asset gives an error state chosen by networkAvailable, the same way as
     * in refreshAuthToken.
     */
    fun buildCuePoints(media: MediaAsset?): PlayerState = if (media != null) {
        val isRoya = media.isRoyaContent()
        var cuePoints = media.cuePoints
        val hasCodeCuePoint = cuePoints.any { it.type == "CODE" }
        // Cue points of type CODE from the asset are used as they are. Live-channel assets get one
        // CODE point at their duration. Any other asset gets CODE points at percentages from
        // cuePointsFallback: "10,90" with a duration of 3000 gives 300 and 2700, and the asset's
        // own cue points are appended after them.
        cuePoints = when {
            hasCodeCuePoint -> media.cuePoints
            isRoya -> listOf(CuePoint(type = "CODE", time = media.duration))
            else -> cuePointsFallback
                .split(*arrayOf(","))
                .mapNotNull { it.toDoubleOrNull() }
                .map { it / 100.0 }
                .map { CuePoint(type = "CODE", time = media.duration * it) }
                .toMutableList()
                .apply { addAll(media.cuePoints) }
        }

        val codeCuePoints = cuePoints.filter { it.type == "CODE" }

        // Missing cues give values that disable the window. themeStart falls back to the smallest
        // positive double, which truncates to 0. themeEnd falls back to -Double.MAX_VALUE, which
        // makes introStartTimeSec Int.MIN_VALUE, and toInt saturates introEndTimeSec to
        // Int.MIN_VALUE. creditsStart falls back to Double.MAX_VALUE, and toInt saturates it to
        // Int.MAX_VALUE.
        val themeStart = cuePoints.find { it.name == "theme_song_begin" }?.time ?: Double.MIN_VALUE
        val themeEnd = cuePoints.find { it.name == "theme_song_end" }?.time ?: -Double.MAX_VALUE
        val creditsStart = cuePoints.find { it.name == "credit_begin" }?.time ?: Double.MAX_VALUE

        (this as PlayerViewModel).mutableState.update {
            // introStartTimeSec is the theme start plus timeDelayToShowSkipIntro, so a start of 30
            // with a delay of 5 gives 35. creditStartTimeSec adds creditsNextEpisodeDelay to
            // credit_begin in the same way.
            it.copy(
                introStartTimeSec = if (themeEnd < 0.0) Int.MIN_VALUE else themeStart.toInt() + timeDelayToShowSkipIntro,
                introEndTimeSec = themeEnd.toInt(),
                creditStartTimeSec = (creditsStart + creditsNextEpisodeDelay).toInt()
            )
        }

        LoadVideoState(media)
    } else {
        if (state.value.networkAvailable) {
            CrashReporter.report(null, Exception("BaseBitmovinPlayer: Video setup error: video == null"))
            ContentUnavailableState
        } else {
            NoInternetErrorState
        }
    }

    /**
     * Clears any pending seek, then publishes every second from startAt down to 0 inclusive. A
     * start of 3 emits 3, 2, 1, 0 over about three seconds. A negative start emits nothing.
     */
    fun startCountdown(startAt: Int) {
        hasPendingSeek = false
        pendingSeekSeconds = 0.0
        retryJob?.cancel()
        retryJob = seekScope.launch {
            for (remaining in startAt downTo 0) {
                (this@BaseBitmovinPlayer as PlayerViewModel).mutableState.update {
                    it.copy(timeRemainingForNextEpisodeSec = remaining)
                }
                delay(1000)
            }
        }
    }

    /**
     * Wraps the config with analytics metadata and marks live-channel assets as live. It then
     * schedules the pre-roll, loads the source, seeks and starts playback, in that order.
     */
    fun loadSource(sourceConfig: SourceConfig) {
        val video = state.value.media?.asset
        val videoTitle = video?.title ?: ""
        val isTv = video?.isRoyaContent() ?: false
        val videoId = video?.id ?: ""

        val customData =
            CustomData(
                customData1 = "user_subscription_${userSubscriptionFlow.value}",
                customData2 = "content_provider_${video?.provider}",
                customData3 = "content_externalId_${video?.externalId}"
            )
        val metadata = SourceMetadata(videoTitle, videoId, isLive = isTv, customData = customData)

        val source = Source.create(sourceConfig, metadata)
        // The asset's ad tag (PlayerStateCollector's ad tag case) schedules its pre-roll.
        state.value.adTagUrl.ifEmpty { null }?.let { player.scheduleAd(AdItem("pre", AdSource(AdSourceType.Ima, it))) }
        player.load(source)

        // A positive pending seek wins over the saved progress and is consumed here, so it applies
        // only once. Otherwise the asset's progressInSeconds is used, and 0 means playback starts
        // from the beginning.
        val playerSeconds = when {
            hasPendingSeek && pendingSeekSeconds > 0 -> {
                hasPendingSeek = false
                pendingSeekSeconds
            }
            else -> state.value.media?.asset?.progressInSeconds?.toDouble() ?: 0.0
        }

        if (playerSeconds > 0.0) player.seekOrTimeShift(playerSeconds)
        player.play()
    }

    /**
     * Subclass hook that receives a list of SubtitleTrack.
     */
    abstract fun onCuePointsLoaded(items: List<SubtitleTrack>)

    /**
     * Subclass hook that receives a list of VideoQuality.
     */
    abstract fun onSuggestionsLoaded(items: List<VideoQuality>)

    /**
     * Subclass hook that receives a list of AudioTrack.
     */
    abstract fun onChaptersLoaded(items: List<AudioTrack>)

    companion object {
        private const val MINUTES_PER_HOUR = 60
        // Merged last into playerParams by loadMedia, so these two keys always carry these values.
        val PLAYER_DEFAULT_PARAMS = mapOf(
            "videoPlayer" to "Acme BrightcovePlayer",
            "videoPlayerVersion" to "4.4.4"
        )

        // On a live stream the seconds become a time shift offset by the player's maxTimeShift. On
        // any other stream it is a plain seek.
        @JvmStatic
        fun Player.seekOrTimeShift(seconds: Double) {
            if (isLive) {
                val start = seconds + maxTimeShift
                timeShift(start)
            } else {
                seek(seconds)
            }
        }

        // Formats seconds as MM:SS, or as HH:MM:SS from one hour up. 3725.0 gives hours 1, minutes
        // 125/60 floored to 2 and seconds 5, so "01:02:05"; 125.0 gives "02:05". Each part is
        // clamped at zero, so a negative input gives "00:00".
        @JvmStatic
        fun Double.toMinuteSeconds(): String {
            val seconds = this
            val hours = (seconds / (MINUTES_PER_HOUR * MINUTES_PER_HOUR))
                .let { floor(it).toInt().coerceAtLeast(0) }
            val minutes = (
                (seconds % (MINUTES_PER_HOUR * MINUTES_PER_HOUR)) / MINUTES_PER_HOUR
                ).let {
                floor(it).toInt().coerceAtLeast(0)
            }
            val secs = (seconds % MINUTES_PER_HOUR)
                .let { floor(it).toInt().coerceAtLeast(0) }

            return if (hours > 0) {
                String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
            } else {
                String.format(Locale.US, "%02d:%02d", minutes, secs)
            }
        }
    }
}
