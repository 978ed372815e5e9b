package app.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accounts.BannerState
import app.activation.GracePeriodManager
import app.di.ActivityUpdateCallback
import app.legal.Help
import app.activation.IspClaimManager
import app.activation.IspSubscriptionController
import analytics.ShareLevel
import app.analytics.analyticsTracker
import app.ui.feature.ShareTrackingLambda
import app.config2.ConfigRepository
import app.connectivity.NetworkState
import app.dispatch.TelecomActivationController
import app.navigation2.ViewEffect
import app.network.NetworkTypeMonitor
import app.network.statusFlow
import app.player2.PlayRequest
import app.player2.PlayerNavigation
import app.preferences.PreferenceStore
import app.domain.Prefetcher
import app.navigation.Navigator
import app.prefetch.ContentPrefetcher
import app.search.CategorySource as PrefetchSource
import mobile.app.Mobile1001Activity
import app.prefetch.ContentDataSource
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.TopNavigationMenu
import app1001.common.domain.model.isp.ISPActivationState
import app1001.common.domain.model.isp.ISPActivationEffect
import app1001.common.domain.model.AuthState
import host.PlayerHost
import logout.LogoutState
import manager.PlaybackManager
import message.AppMessage
import app1001.common.domain.model.subscription.IspSubscriptionState
import observer.ApplicationObserver
import app.auth.UserAuthDataSource
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.isp.RestrictionType
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.safeMode.SafeModeActivationState
import app1001.common.domain.model.subscription.EligibilityStatus
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.subscription.isFree
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app1001.common.feature.main.MainActivityEvent
import datasource.AnalyticsDataSourceHelper
import downloads.DownloadRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.profile.ProfileProvider
import app1001.common.domain.model.Action
import app1001.common.domain.model.consent.ConsentUserResponse
import osn.OSN_PLAN_ID
import tod.TOD_PLAN_ID
import usecase.SubscriptionUseCase
import kotlinx.coroutines.withContext
import repository.OnboardingInteractor
import state.ApplicationState
import timber.log.Timber
import usecase.CategorySource
import usecase.ContainerSource
import usecase.SubscriptionQuery
import usecase.SessionManager
import app1001.common.domain.model.MediaAsset

/**
 * The main activity's view model: it loads the app configuration behind the splash screen, keeps
 * the app-wide dialog state in [uiState] and turns dialog actions into one-off effects.
 *
 * The first four parameters are the ones the generated factory (ServiceProvider index 0) passes, in
 * its order; savedStateHandle is accepted for that factory but nothing here reads it, cacheCleaner
 * is the account source the sign-in state and device registration are read through, and
 * contentSource the content a refresh fetches again. The rest are the collaborators the main
 * screen's coroutines (the app.main pieces) reach through this class.
 */
class MainViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    savedStateHandle: SavedStateHandle,
    val cacheCleaner: CategorySource,
    contentSource: ContainerSource,
    val subscriptionController: GracePeriodManager,
    val connectivityManager: NetworkTypeMonitor,
    val analyticsHelper: AnalyticsDataSourceHelper,
    private val configRepository: ConfigRepository,
    val familyModeController: FamilyModeController,
    val telecomsActivationController: TelecomActivationController,
    val sessionRepository: PreferenceStore,
    val reloadTrigger: ReloadTrigger,
    val promoRepository: ContentDataSource,
    val parentalControlRepository: SubscriptionQuery,
    val onboardingInteractor: OnboardingInteractor,
    val stringProvider: StringProvider,
    val downloads: DownloadRepository,
    val deviceInfo: DeviceInfo,
    applicationObserver: ApplicationObserver,
    userAuthDataSource: UserAuthDataSource,
    private val profileProvider: ProfileProvider,
    val contentRatingController: SessionManager,
) : ViewModel() {

    /**
     * App-wide dialog and splash state. Callers change it with update { it.copy(...) }. A testing
     * build's custom backend is marked from the start (the environment badge).
     */
    val uiState = MutableStateFlow(
        userAuthDataSource.hasCustomEnv().let { (hasCustomEnv, env) ->
            MainActivityState().copy(hasCustomEnv = hasCustomEnv, app1001CustomEnv = env)
        },
    )

    private val _activityCreateNotConsumed = MutableStateFlow(true)

    /**
     * True until the ActivityCreatedEvent has been consumed, that is until the first
     * configuration load has finished (successfully or not). The splash screen stays while this is
     * true.
     */
    val activityCreateNotConsumed: StateFlow<Boolean> = _activityCreateNotConsumed.asStateFlow()

    /** The app state behind [appStateFlow]; the content language is kept in it too. */
    val appState = MutableStateFlow(ApplicationState())

    /**
     * What the app start made of the configuration and the home page: NO_OP while they load,
     * ACTIVE with the home page as the starting menu once both are in, ERROR when either could not
     * be had. The main navigation routes on its status once the splash is complete.
     */
    val appStateFlow: StateFlow<ApplicationState> = appState.asStateFlow()

    /** Who is signed in, followed for as long as this view model lives. */
    val authState = AuthStateHolder(cacheCleaner, viewModelScope)

    /** The account source this device is registered through once someone signs in. */
    val playbackRepository: CategorySource = cacheCleaner

    /** The signed-in account and its entitlements, which a signed-in refresh reads again. */
    val accountRepository get() = cacheCleaner.accountRepository
    val entitlementRepository get() = subscriptionController

    /** Fetches the held content again when the main screen's content is refreshed. */
    val refresher = ContentRefresher(contentSource)

    /** A content refresh ends by loading the configuration and the home page again. */
    val refreshRequest = RefreshRequest { reload() }

    /** Family (safe) mode as the main screen shows it. */
    val safeModeActivationState: StateFlow<SafeModeActivationState> get() = familyModeController.safeModeState

    /** The new-account banner. */
    val navigationState = MutableStateFlow(BannerState())

    /** Dialogs other parts ask the main screen to show (the activation prompt). */
    val dialogEvents = Channel<DialogEvent>(Channel.BUFFERED)

    /** One value each time the user dismisses the activation prompt. */
    val activationDismissals = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The latest application configuration (navigation routes) applied by applyConfiguration. */
    val appConfigState = MutableStateFlow(ApplicationConfiguration())

    private val _premiumContentType = MutableStateFlow(PremiumContentType.FREE)

    /** The package code of the user's active subscription, refreshed by [syncUseCase]. */
    val premiumContentType: StateFlow<Int> = _premiumContentType.asStateFlow()

    /** Whether the user holds a paid package, again each time it changes (the LaLiga offer follows it). */
    val eventSource = EntitlementEvents(premiumContentType)

    /** Login and subscription flows the UI must start; each value is received once. */
    val effectChannel = Channel<AccessFlow>(Channel.BUFFERED)

    private val viewEffectChannel = Channel<ViewEffect>(Channel.BUFFERED)

    /** One-off UI effects (opening the player), each delivered to a single collector. */
    val premiumFlow: Flow<ViewEffect> = viewEffectChannel.receiveAsFlow()

    private val ispEffectChannel = Channel<ISPActivationEffect>(Channel.BUFFERED)

    /** One-off outcomes of an ISP activation (OSN or TOD activated, a redirection to follow). */
    val ispEffects: Flow<ISPActivationEffect> = ispEffectChannel.receiveAsFlow()

    /**
     * The sign-out as the main screen follows it: isLoggedOut turns true when a signed-in user is
     * signed out, and the configuration is then loaded again.
     */
    val showOverlay: StateFlow<LogoutState> = authState.stateFlow
        .runningFold<AuthState, Pair<AuthState?, LogoutState>>(null to LogoutState()) { (previous, _), auth ->
            auth to LogoutState(isLoggedOut = previous?.isLoggedIn() == true && !auth.isLoggedIn())
        }
        .map { it.second }
        .stateIn(viewModelScope, SharingStarted.Eagerly, LogoutState())

    /** Whether the app is in the foreground. */
    val isAppForeground: StateFlow<Boolean> = applicationObserver.isAppForeground

    /** App-wide switches of the main navigation: offline downloads as the configuration says. */
    val generalState = MutableStateFlow(GeneralState())

    /** The media the mini player shows. */
    val newPlayer = PlaybackManager()

    /** The mini player's media under way, whose state the main screen's uiState copies. */
    val premiumContentController: PlaybackManager get() = newPlayer

    /** Opens the media of the mini player in the full player. */
    val newPlayer2 = PlayerHost {
        newPlayer.currentMedia.value?.let { viewModelScope.launch { sendEvent(PlayerNavigation(it)) } }
    }

    /** A message for the home screen's banner (null for none). */
    val otaMessageState = MutableStateFlow<AppMessage?>(null)

    /** The dialog offering the subscription the user's ISP includes. */
    val ispSubscriptionState = MutableStateFlow(IspSubscriptionState())

    /** The main navigation's current route; a rating is sent with it. */
    val navigationStateFlow = NavigationStateFlow()

    /** The asset the rating dialog asks about (the rating controller's latest prompt); null while it is closed. */
    val ratingPrompt = MutableStateFlow<MediaAsset?>(null)

    /** The job handling the current ActivityCreatedEvent; cancelled if the activity goes first. */
    private var activityCreatedJob: Job? = null

    private var appReadyHandled = false

    /** The activity whose create started the configuration load; the prefetch caches images for it. */
    private var createdActivity: java.lang.ref.WeakReference<Mobile1001Activity>? = null

    /** The first-launch prefetch, over the one content cache (promoRepository's store). */
    val contentPrefetcher: Prefetcher by lazy {
        ContentPrefetcher(viewModelScope, ioDispatcher, promoRepository.dao, promoRepository, sessionRepository, PrefetchSource(promoRepository))
    }

    /** The configuration load under way, which a second [loadConfiguration] waits for. */
    private var configurationLoad: Deferred<Boolean>? = null

    /** The ISP claim of this connection (BooleanFlagCoroutine starts it once the app has loaded). */
    internal val activationManager = parentalControlRepository.repository.let {
        IspClaimManager(SubscriptionUseCase(it, 4), parentalControlRepository, SubscriptionUseCase(it, 7), SubscriptionUseCase(it, 2))
    }

    init {
        // The grace-period alert is owned by the subscription controller; the dialog reads the
        // copy kept in uiState.
        viewModelScope.launch {
            subscriptionController.gracePeriodState.collect { status ->
                uiState.update { it.copy(gracePeriodStatus = status) }
            }
        }
        viewModelScope.launch { CollectStateFlowJob(this@MainViewModel).run() }
        viewModelScope.launch { CollectFlowCoroutine(this@MainViewModel).run() }
        viewModelScope.launch { observeLoginState() }
        viewModelScope.launch { ObserveFlowCoroutine(this@MainViewModel)() }
        viewModelScope.launch { collectReloadRequests() }
        // The app-wide dialogs for a signed-in user (the grace-period alert) read this copy.
        viewModelScope.launch {
            authState.stateFlow.collect { auth -> uiState.update { it.copy(isUserLoggedIn = auth.isLoggedIn()) } }
        }
        viewModelScope.launch { observeActivationEvents() }
        viewModelScope.launch { dialogEvents.receiveAsFlow().collect { onEvent(it) } }
        viewModelScope.launch { contentRatingController.ratingPrompts.collect { ratingPrompt.value = it } }
        // The on-boarding welcome shows at the first start, until it has been confirmed once.
        viewModelScope.launch {
            val seen = onboardingInteractor.repository.preferences.userOnboardingFlowSeen()
            uiState.update { it.copy(isFirstLaunch = !seen) }
        }
        viewModelScope.launch {
            activityCreateNotConsumed.first { !it }
            BooleanFlagCoroutine(this@MainViewModel).run()
        }
        viewModelScope.launch {
            uiState.map { it.mikaConfig }.distinctUntilChanged()
                .collect(StateMappingCollector(FlowCollector<Unit> {}, this@MainViewModel, 2))
        }
        // The sign-in setup (device, safe mode, subscription, grace period, telecom configuration)
        // runs on every sign-in change, from when the first configuration load has finished.
        viewModelScope.launch {
            activityCreateNotConsumed.first { !it }
            authState.stateFlow.collect(
                StateMappingCollector(
                    StateMappingCollector(FlowCollector<Unit> {}, this@MainViewModel, 1),
                    this@MainViewModel,
                    0,
                )
            )
        }
    }

    /**
     * Single entry point for the activity's lifecycle events and the dialogs' actions.
     */
    fun onEvent(event: DialogEvent) {
        when (event) {
            is ActivityCreatedEvent -> {
                createdActivity = (event.activity as? Mobile1001Activity)?.let { java.lang.ref.WeakReference(it) }
                onActivityCreated()
            }
            is AppReadyEvent -> if (!appReadyHandled) {
                // A recreated activity sends this again; the launch work runs once per view model.
                appReadyHandled = true
                viewModelScope.launch {
                    logAppLaunchFirstTime()
                    logMainScreenEvent()
                }
            }
            ActivityDestroyed -> onActivityDestroyed()
            is LogMenuClickedEvent -> Timber.tag(TAG).d("Menu clicked: %s", event.item.route)
            is CheckDifferentAccountFromDeepLink -> uiState.update {
                // The dialog asks before switching only when the link names another signed-in
                // user.
                it.copy(
                    deepLinkUserId = event.deepLinkUserId,
                    showDifferentAccountDialog = event.deepLinkUserId.isNotEmpty() &&
                        it.userId.isNotEmpty() && event.deepLinkUserId != it.userId,
                )
            }
            is HandleContentProviderClick -> uiState.update {
                it.copy(contentProvider = event.contentProviderMetadata.url)
            }
            is HandleRestrictedContent -> {
                uiState.update { it.copy(restrictionType = RestrictionType.valueFor(event.premiumContentType)) }
                // The general restriction's dialog shows while the counter is above zero; a TOD one's by its type.
                if (!event.premiumContentType.isTod()) _restrictionCounter.update { it + 1 }
            }
            is OnConfirmProceedToLoginDialog -> {
                uiState.update { it.copy(showProceedToLoginDialog = false) }
                viewModelScope.launch {
                    sendTo(effectChannel, LoginAccessFlow(event.assetId, event.backToContentDetails))
                }
            }
            is OnStartWatchingConsentedContent -> {
                // The consented media was parked in tempMediaForConsent when the dialog opened.
                val media = uiState.value.tempMediaForConsent
                uiState.update { it.copy(showConsentUserDialog = false, tempMediaForConsent = null) }
                if (media != null) {
                    viewModelScope.launch { sendEvent(PlayerNavigation(media)) }
                }
            }
            is CheckSubscriptionStatusAndNavigate -> {
                uiState.update { it.copy(tempMediaForConsent = event.media) }
                viewModelScope.launch { CheckSubscriptionStatusJob(this@MainViewModel, event.source).run() }
            }
            FamilyModeClicked -> familyModeClicked()
            ToggleFamilyMode -> viewModelScope.launch { toggleFamilyMode() }
            is OnAutoPlay -> viewModelScope.launch { observeAsset(event.assetId) }
            is TrackedClick -> analyticsTracker().track(event.eventName)
            is OnTelcoSubscriptionFlow -> startTelecomFlow(event)
            is OnTelecomsOtpCodeChanged -> updateTelecomState { it.copy(otpCode = event.otpCode, isOtpError = false) }
            is ActivationPrompt -> showIspSheet()
            is ApplyBooleanAction -> viewModelScope.launch { ApplyBooleanActionCoroutine(event, this@MainViewModel).run() }
            is ApplyFlagAction -> viewModelScope.launch { ApplyFlagActionCoroutine(event, this@MainViewModel).run() }
            is SubmitRating -> {
                ratingPrompt.value = null
                viewModelScope.launch { submitRating(event) }
            }
            else -> Timber.tag(TAG).d("No handler for %s", event)
        }
    }

    /**
     * The main screen's event entry (AppScreens.MainScreen, the main navigation and the app-wide
     * dialogs send theirs here): dialog and lifecycle events go to [onEvent].
     */
    fun processEvent(event: Any) {
        when (event) {
            is DialogEvent -> onEvent(event)
            is MainActivityEvent -> onMainActivityEvent(event)
            // A title's Favorite from its details: in or out of the profile's favourites.
            is Action.Favorite -> viewModelScope.launch {
                try {
                    profileProvider.updateAsset(event.movie, !event.isFavorite)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Timber.tag(TAG).e(e, "Updating the favourite failed")
                }
            }
            // A title's Share is tracked as the title's own share.
            is Action.Share -> analyticsTracker().track(ShareTrackingLambda(ShareLevel.CONTENT, event.movie, 0))
            // "Upgrade to watch": the restriction dialog names the package of the title the user's package doesn't cover.
            is Action.RestrictedContentPlay -> onEvent(HandleRestrictedContent(event.asset.premiumContentType))
            else -> Timber.tag(TAG).d("No handler for %s", event)
        }
    }

    private fun onActivityCreated() {
        // A view model that outlived its activity has already loaded; only the first create, or
        // one whose load was cut short, starts the load.
        if (!_activityCreateNotConsumed.value || activityCreatedJob?.isActive == true) return
        activityCreatedJob = viewModelScope.launch {
            DelayedStateUpdateCoroutine(this@MainViewModel).run()
        }
    }

    private fun onActivityDestroyed() {
        val job = activityCreatedJob
        if (job != null && job.isActive) {
            job.cancel()
            // The load did not finish, so the next activity's create must start it again.
            _activityCreateNotConsumed.value = true
            uiState.update { it.copy(isAppLoading = false) }
        }
        activityCreatedJob = null
    }

    /**
     * Loads the remote (MIKA) configuration and stores it in uiState, then the home page, and
     * publishes the outcome in [appStateFlow]. Returns true when both were loaded, false when
     * either failed (a failed configuration load keeps the previous one). Either way the
     * ActivityCreatedEvent counts as consumed afterwards and the splash can go.
     */
    suspend fun loadConfiguration(): Boolean {
        // The start (CollectFlowCoroutine) and the activity's create (DelayedStateUpdateCoroutine)
        // both ask for it: one load runs at a time, and a second caller waits for the running one.
        val load = configurationLoad?.takeIf { it.isActive }
            ?: viewModelScope.async { loadConfigurationAndHome() }.also { configurationLoad = it }
        return load.await()
    }

    private suspend fun loadConfigurationAndHome(): Boolean {
        uiState.update { it.copy(isAppLoading = true) }
        appState.update { it.copy(applicationStatus = ApplicationStatus.NO_OP) }
        val result = try {
            Result.success(withContext(ioDispatcher) { configRepository.fetchConfiguration() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        result.onSuccess { config ->
            uiState.update { it.copy(mikaConfig = config) }
            generalState.value = GeneralState(enableOfflineDownloads = config.enableOfflineDownloads)
            appConfigState.value = config.navigation.toApplicationConfiguration()
            createdActivity?.get()?.let { activity ->
                onConfigurationLoaded(activity, Navigator, appConfigState.value, config, stringProvider.dictionary, Branding(uiState.value.cloudinaryImageUrl))
            }
        }.onFailure {
            Timber.tag(TAG).e(it, "Loading the configuration failed")
        }
        // The home page is only asked for once there is a configuration to ask with.
        val homePage = if (result.isSuccess) loadHomePage() else null
        val configuration = result.getOrNull()
        // Published before isSplashComplete, so the navigation sees the final status when the
        // splash completes.
        appState.update { state ->
            if (configuration != null && homePage != null) {
                // The home menu of the configuration (or one made for it) opens the loaded home page.
                val menus = appConfigState.value.topNavigationRoutes
                val homeMenu = (menus.firstOrNull { it.page.id == homePage.id } ?: TopNavigationMenu()).copy(page = homePage)
                state.copy(
                    applicationStatus = ApplicationStatus.ACTIVE,
                    isInitialized = true,
                    updatedAt = System.currentTimeMillis(),
                    navigationMenus = listOf(homeMenu) + menus.filter { it.page.id != homePage.id },
                    startingNavigationMenu = homeMenu,
                    additionalMenus = appConfigState.value.subNavigationRoutes,
                    configurationVersion = configuration.appName,
                    specialPagesEntries = configuration.specialPages,
                )
            } else {
                state.copy(
                    applicationStatus = ApplicationStatus.ERROR,
                    isInitialized = true,
                    updatedAt = System.currentTimeMillis(),
                )
            }
        }
        uiState.update { it.copy(isAppLoading = false, isSplashComplete = true) }
        _activityCreateNotConsumed.value = false
        return result.isSuccess && homePage != null
    }

    /**
     * The home page ([HOME_PAGE_ID]) with its containers and their first items, or null (logged)
     * when it could not be loaded.
     */
    private suspend fun loadHomePage(): Page? {
        val result = try {
            withContext(ioDispatcher) { configRepository.getCollection(HOME_PAGE_ID) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        return result
            .onFailure { Timber.tag(TAG).e(it, "Loading the home page failed") }
            .getOrNull()
    }

    /**
     * Loads the configuration and the home page again, as the init-error screen's retry asks. A
     * load already running is left to finish instead of starting a second one.
     */
    fun reloadConfiguration() {
        if (activityCreatedJob?.isActive == true) return
        activityCreatedJob = viewModelScope.launch { loadConfiguration() }
    }

    /** Loads what the main screen shows again (the configuration and the home page). */
    fun reload() {
        reloadConfiguration()
    }

    /** Plays [request]'s media once the user's subscription is checked against it. */
    fun play(request: PlayRequest) {
        viewModelScope.launch {
            CheckPremiumAccessCoroutine(this@MainViewModel, request.media.asset.premiumContentType, request.media)()
        }
    }

    /**
     * Applies a configuration that was loaded together with its dictionary and branding.
     */
    fun applyConfiguration(
        configuration: ApplicationConfiguration,
        response: MikaConfigurationResponse,
        dictionary: Map<String, String>,
        branding: Branding,
    ) {
        appConfigState.value = configuration
        uiState.update {
            it.copy(
                mikaConfig = response,
                cloudinaryImageUrl = branding.logoUrl,
            )
        }
        updateDictionary(dictionary)
    }

    /** Re-evaluates the grace-period alert for the current subscription. */
    suspend fun checkGracePeriod() {
        subscriptionController.checkGracePeriod()
    }

    /**
     * Reads the active subscription again and publishes its package code in [premiumContentType].
     * The result carries the subscription or the failure. It runs no grace-period check: the
     * sign-in runs it beside `subscriptionController.refreshSubscription()`, whose check
     * `refreshGracePeriodAlert` follows.
     */
    suspend fun syncUseCase(): Result<Subscription> {
        val result = try {
            parentalControlRepository.getActiveSubscriptions().map { it.subscriptions.firstOrNull() ?: Subscription() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        result.onSuccess {
            _premiumContentType.value = it.packageCode
            // The details' actions follow the package stored here.
            sessionRepository.packageType = it.packageCode
        }
        return result
    }

    /** Sends [value] on [channel], suspending while its buffer is full. */
    suspend fun <T> sendTo(channel: SendChannel<T>, value: T) {
        channel.send(value)
    }

    /** Sends [value] on [channel], as [sendTo] does. */
    suspend fun <T> sendEvent(channel: SendChannel<T>, value: T) {
        channel.send(value)
    }

    /** Queues a one-off UI effect for [premiumFlow]. */
    suspend fun sendEvent(effect: ViewEffect) {
        viewEffectChannel.send(effect)
    }

    private val _showBannerState = MutableStateFlow(false)

    /** Whether the safe-mode banner is shown, with [bannerContentState] as its text. */
    val showBannerState: StateFlow<Boolean> = _showBannerState.asStateFlow()

    private val _bannerContentState = MutableStateFlow("")

    /** The safe-mode banner's text; empty means the no-connection text. */
    val bannerContentState: StateFlow<String> = _bannerContentState.asStateFlow()

    private val _ispActivationState = MutableStateFlow(ISPActivationState())

    /** The ISP activation's error banner, its OSN and TOD bottom sheets and their progress. */
    val observeIspActivationStateUC: StateFlow<ISPActivationState> = _ispActivationState.asStateFlow()

    /** The ISP sheet's plan choices, sent to the backend; their outcomes go to [ispEffects]. */
    internal val ispSubscriptionController = IspSubscriptionController(
        activationManager, parentalControlRepository.repository, _ispActivationState, ispEffectChannel, ispSubscriptionState,
    )

    /** The ISP sheet of the plans the claim covers: OSN's, else TOD's (for an eligible claim). */
    private fun showIspSheet() {
        // A claim the connection is not eligible for goes on at the ISP's site (SubscriptionSyncCoroutine):
        // the ISP selection dialog asks first.
        if (activationManager.stateFlow.value.eligibilityStatus == EligibilityStatus.NOT_ELIGIBLE.name) {
            return uiState.update { it.copy(showIspSelectionDialog = true) }
        }
        val plans = PremiumContentType(activationManager.stateFlow.value.packageType)
        _ispActivationState.update {
            it.copy(showOsnContentBottomSheet = plans.isOsn(), showTodContentBottomSheet = !plans.isOsn() && plans.isTod())
        }
    }

    /** The telecom activation bottom sheet: whether it is shown, its step and inputs (the controller's state). */
    @Suppress("UNCHECKED_CAST")
    val telecomsActivationState: StateFlow<TelecomsActivationState> =
        telecomsActivationController.audioDevice as StateFlow<TelecomsActivationState>

    private val _restrictionCounter = MutableStateFlow(0)

    /** How many times restricted content was asked for since the restriction dialog was closed. */
    val restrictionCounter: StateFlow<Int> = _restrictionCounter.asStateFlow()

    private val _connectionState = MutableStateFlow<NetworkState?>(null)

    /** The network connection; null until it is known. */
    val connectionState: StateFlow<NetworkState?> = _connectionState.asStateFlow()

    init {
        // The connection follows the default network (the no-connection banner reads it).
        viewModelScope.launch { connectivityManager.statusFlow.collect { _connectionState.value = it } }
    }

    private val _showLogoutDialog = MutableStateFlow(false)

    /** Whether the dialog telling the user they were signed out (uiState.logoutMessage) is shown. */
    val showLogoutDialog: StateFlow<Boolean> = _showLogoutDialog.asStateFlow()

    private val _messageDialogState = MutableStateFlow(MessageDialogState())

    /** The app-wide message dialog. */
    val messageDialogState: StateFlow<MessageDialogState> = _messageDialogState.asStateFlow()

    /** Closes the signed-out dialog. */
    fun dismissLogoutDialog() {
        _showLogoutDialog.value = false
    }

    /**
     * The app-wide banners' and dialogs' actions: closing one clears what shows it, and safe mode's
     * warning dialog follows [MainActivityEvent.ShowSafeModeActivationDialog]; the telecom
     * activation sheet's send, verify, resend and last step go to the controller (TelecomFlowSteps);
     * subscribe, renew and upgrade open the offers, contact support the help page. The message
     * dialog's action (PlayerScreen gives the dialog no action label) and the telecom sheet's
     * country option (its state holds no country) are only logged.
     */
    /** Shows the consent dialog for the signed-in user's first consent still to answer, if any. */
    internal suspend fun checkPendingConsent() {
        val consent = try {
            playbackRepository.accountRepository.pendingConsent()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.tag(TAG).d(e, "Pending consents failed")
            null
        } ?: return
        uiState.update {
            it.copy(
                userConsentStatus = ConsentUserResponse(consent.get("consentCode").asString),
                consentText = consent.get("text").asString,
                showConsentUserDialog = true,
            )
        }
    }

    /** The dialog closes and the answer goes to the backend; once it is taken, the next pending consent is asked. */
    private fun answerConsent(response: ConsentUserResponse) {
        uiState.update { it.copy(showConsentUserDialog = false) }
        viewModelScope.launch {
            runCatching { playbackRepository.accountRepository.answerConsent(response.consentCode, response.accepted) }
                .onFailure { Timber.tag(TAG).d(it, "Consent answer failed") }
                .onSuccess { checkPendingConsent() }
        }
    }

    private fun onMainActivityEvent(event: MainActivityEvent) {
        when (event) {
            is MainActivityEvent.OnConsentAccepted -> answerConsent(event.response)
            is MainActivityEvent.OnConsentRejected -> answerConsent(event.response)
            MainActivityEvent.OnBackFromOsnBottomSheet, MainActivityEvent.OnCloseOsnBottomSheet ->
                _ispActivationState.update { it.copy(showOsnContentBottomSheet = false) }
            MainActivityEvent.OnBackFromTodBottomSheet, MainActivityEvent.OnCloseTodBottomSheet ->
                _ispActivationState.update { it.copy(showTodContentBottomSheet = false) }
            MainActivityEvent.OnPremiumDialogDismissed -> uiState.update { it.copy(showPremiumDialog = false) }
            // Subscribe, renew and upgrade open the offers (for the media waiting, if any).
            is MainActivityEvent.OnSubscribeClicked -> {
                uiState.update { it.copy(showPremiumDialog = false) }
                openOffers()
            }
            MainActivityEvent.OnRenewSubscriptionClicked -> {
                uiState.update { it.copy(showSubscriptionExpiredDialog = false) }
                openOffers()
            }
            MainActivityEvent.OnRestrictionUpgradeClicked -> {
                _restrictionCounter.value = 0
                openOffers()
            }
            MainActivityEvent.OnGracePeriodRenewClicked -> {
                viewModelScope.launch { GracePeriodCoroutine(this@MainViewModel).run() }
                openOffers()
            }
            MainActivityEvent.OnGracePeriodContactSupportClicked -> {
                viewModelScope.launch { GracePeriodCoroutine(this@MainViewModel).run() }
                viewModelScope.launch { sendTo(effectChannel, RouteAccessFlow(Help.route)) }
            }
            MainActivityEvent.EnableSafeMode -> {
                familyModeController.safeModeState.update { it.copy(showSafeModeWarningDialog = false) }
                familyModeClicked()
            }
            // The update the store offers, through the activity's update flow (ActivityUpdateCallback kind 0).
            MainActivityEvent.OnAppUpdateClicked -> {
                uiState.update { it.copy(showAppUpdateDialog = false) }
                createdActivity?.get()?.let { activity ->
                    activity.appUpdateManager.appUpdateInfo.addOnSuccessListener { ActivityUpdateCallback(activity, 0)(it) }
                }
            }
            // The ISP banner's retry: the claim's plans are offered again.
            MainActivityEvent.OnTryActivationAgain -> {
                _ispActivationState.update { it.copy(isActivationError = false) }
                showIspSheet()
            }
            MainActivityEvent.OnSubscriptionExpiredDialogDismissed ->
                uiState.update { it.copy(showSubscriptionExpiredDialog = false) }
            MainActivityEvent.OnRestrictionDialogDismissed -> _restrictionCounter.value = 0
            // The TOD dialog is shown by the restriction type itself.
            MainActivityEvent.OnTodRestrictionDialogDismissed ->
                uiState.update { it.copy(restrictionType = RestrictionType.None) }
            MainActivityEvent.OnMessageDialogDismissed -> _messageDialogState.update { it.copy(isVisible = false) }
            is MainActivityEvent.ShowSafeModeActivationDialog ->
                familyModeController.safeModeState.update { it.copy(showSafeModeWarningDialog = event.show) }
            MainActivityEvent.OnGracePeriodDialogDismissed, MainActivityEvent.OnGracePeriodRemindLaterClicked ->
                viewModelScope.launch { GracePeriodCoroutine(this@MainViewModel).run() }
            MainActivityEvent.OnOnboardingDialogDismissed -> uiState.update { it.copy(isOnboardingCompleted = true) }
            MainActivityEvent.OnOnboardingDialogConfirmed -> {
                uiState.update { it.copy(isOnboardingCompleted = true) }
                viewModelScope.launch { SetOnboardingShownCoroutine(this@MainViewModel).run() }
            }
            is MainActivityEvent.SelectOsnFromBottomSheet -> onEvent(ApplyBooleanAction(event.planId == OSN_PLAN_ID))
            is MainActivityEvent.SelectTodPlanFromBottomSheet -> onEvent(ApplyFlagAction(event.planId == TOD_PLAN_ID))
            MainActivityEvent.OnIspSelectionConfirmed -> {
                uiState.update { it.copy(showIspSelectionDialog = false) }
                viewModelScope.launch { SubscriptionSyncCoroutine(this@MainViewModel).run() }
            }
            MainActivityEvent.OnIspSelectionDialogDismissed ->
                uiState.update { it.copy(showIspSelectionDialog = false) }
            MainActivityEvent.OnAppUpdateDialogDismissed -> uiState.update { it.copy(showAppUpdateDialog = false) }
            is MainActivityEvent.OnTelecomsPhoneNumberChanged -> updateTelecomState { it.copy(phoneNumber = event.phoneNumber) }
            MainActivityEvent.OnTelecomsActivationCodeRequested -> {
                updateTelecomState { it.copy(isLoading = true) }
                viewModelScope.launch { checkAuthState() }
            }
            MainActivityEvent.OnTelecomsActivationRequested -> viewModelScope.launch { loadSubscription() }
            MainActivityEvent.OnTelecomsResendCodeClicked -> viewModelScope.launch { refreshSubscription() }
            MainActivityEvent.OnTelecomsInterimActivationRequested -> viewModelScope.launch { endTelecomFlow() }
            else -> Timber.tag(TAG).d("No handler for %s", event)
        }
    }

    /** The offers (the subscription plans), for the media waiting to play if there is one. */
    internal fun openOffers() {
        val assetId = uiState.value.tempMediaForConsent?.asset?.id.orEmpty()
        viewModelScope.launch { sendTo(effectChannel, SubscriptionAccessFlow(false, assetId)) }
    }

    private companion object {
        const val TAG = "MainViewModel"

        /** Id of the CMS page the main screen opens on. */
        const val HOME_PAGE_ID = "home"
    }
}
