/*
 * Adapts many unrelated flows to one FlowCollector type: the integer kind picks a branch in emit,
 * which casts the emitted value, block and payload to the types that branch expects and acts on
 * them. Several branches update a view model's state and then forward a result to block as a
 * downstream collector, while others dispatch player commands, navigate, or set up analytics. The
 * kind must match both the flow being collected and the objects passed as block and payload,
 * because nothing is checked at construction and a mismatch only fails with ClassCastException on
 * the first emission.
 */
package app1001.mobile.state

import app.main.AccessFlow
import app.main.LoginAccessFlow
import app.main.SubscriptionAccessFlow
import android.app.Application
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.navOptions
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import app1001.common.domain.model.ShowSubType
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.createMedia
import app1001.common.domain.model.mika.MikaConfigurationResponse
import autocapture.AnalyticsTracker
import crash.reportError
import app.content.state.ContentModuleState
import app.content.state.FavoritesViewModel
import favorites.FavoritesViewState
import frustration.FrustrationHandler
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import app.navigation.AppNavigator
import playback.PlaybackSource
import playback.PlaybackState
import playback.PlaybackStateEvent
import playback.PlaybackStateIdle
import player.AuthTokenCommand
import player.BaseBitmovinPlayer
import player.BrightcoveAuthTokenFetched
import player.NetworkStatusEvent
import player.OnNetworkStatusChanged
import player.PlayerAction
import player.PlayerClosed
import player.SettingsCommand
import player.SettingsRequested
import player.analyticsClient
import profile.ProfileProvider
import routes.AppDestination
import scaffold.AssetHandler
import scaffold.isVoucherFlow
import search.ClearQuery
import app.search.NavigateToAsset
import search.SearchEvent
import app.search.SearchViewModel
import session.PlaybackSession
import status.PlaybackStatus
import storage.StorageKey
import timber.log.Timber
import tracking.AppLifecycleEvent
import tracking.FrustrationInteractionsDetector
import tracking.ScrollAction
import tracking.TapAction
import tv.app1001.android.R

/**
 * Flow collector whose behaviour is selected by [kind]; [block] and [payload] are the
 * objects the selected branch works on.
 */
class StateCollector(
    val kind: Int,
    val block: Any?,
    val payload: Any?,
) : FlowCollector<Any?> {

    /**
     * Loads a trailer into the player held in block, with payload used as the device id for the
     * token refresh. The media is swapped and the token refreshed only when the stream check
     * passes against the player's current network flag, so an unplayable trailer leaves the player
     * state untouched. Errors are caught here instead of being rethrown to the flow.
     */
    suspend fun handleTrailer(trailer: Trailer) {
        val player = block as BaseBitmovinPlayer
        val deviceId = payload as String
        try {
            if (player.hasPlayableStream(trailer, player.state.value.networkAvailable)) {
                player.mutableState.update {
                    it.copy(
                        media = trailer.createMedia(),
                    )
                }
                player.refreshAuthToken(deviceId)
            }
        } catch (error: Throwable) {
            try {
                // Cancellation is neither logged nor reported; any other error is logged under the
                // one-shot Timber tag and then passed to reportError.
                if (error !is CancellationException) {
                    Timber.tag("runCatchingWithLog")
                    Timber.e(error, "Error: %s", error.message)
                    reportError(null, error)
                }
            } catch (logError: Throwable) {
                // A failure while logging or reporting is passed to reportError as well, instead
                // of propagating to the collector.
                reportError(null, logError)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            // Kind 0 copies the image resizer URL from each configuration into the matches
            // schedule state, then emits Unit to block, so downstream only learns that the state
            // changed.
            0 -> {
                val config = value as MikaConfigurationResponse
                (payload as SessionLifecycleHandler).matchesScheduleState.update {
                    it.copy(
                        cloudinaryUrl = config.services.imageResizerServiceUrl,
                    )
                }
                (block as FlowCollector<Any?>).emit(Unit)
            }
            1 -> {
                val favoriteContent = value as List<*>
                // Builds three grid modules from one list, movies, series and TV shows, by
                // filtering on type and show subtype; items of any other type, or shows with
                // another subtype, land in no module.
                val allModules = buildList {
                    add(ContentModuleState(R.string.movies, favoriteContent.filterIsInstance<Movie>(), Container.Template.Grid(Container.ItemType.Portrait), 4))
                    add(ContentModuleState(R.string.series, favoriteContent.filterIsInstance<Show>().filter { it.subtype == ShowSubType.SERIES }, Container.Template.Grid(Container.ItemType.Portrait), 4))
                    add(ContentModuleState(R.string.tvShows, favoriteContent.filterIsInstance<Show>().filter { it.subtype == ShowSubType.TV_SHOW }, Container.Template.Grid(Container.ItemType.Portrait), 4))
                }
                // Merges the modules into one list without duplicate ids; for example two movies
                // and one series with distinct ids give three items, while an item outside the
                // three categories is dropped.
                val allItems = allModules.flatMap { it.items }.distinctBy { it.id }

                val viewModel = payload as FavoritesViewModel
                // With no tab selected every item is shown; otherwise only modules whose tabTitle
                // is selected contribute, again without duplicate ids, so selecting only the
                // series tab keeps just the series items.
                val filteredItems = if (viewModel.uiState.value.selectedTabTitles.isEmpty()) {
                    allItems
                } else {
                    allModules
                        .filter { it.tabTitle in viewModel.uiState.value.selectedTabTitles }
                        .flatMap { it.items }
                        .distinctBy { it.id }
                }

                // Analytics receives the raw favourites list, including items that no module
                // shows.
                analyticsClient().track { watchlistUpdated(favoriteContent) }

                // updateAndGet builds the new state from the previous one, keeping its container
                // and selected tabs, and returns the value it stored, so block gets that state.
                // totalWatchlistCount counts the raw list and can exceed the number of allItems.
                val currentState = viewModel.uiState.updateAndGet {
                    FavoritesViewState(
                        container = it.container,
                        favoriteContent = allModules,
                        totalWatchlistCount = favoriteContent.size,
                        selectedTabTitles = it.selectedTabTitles,
                        page = viewModel.pageState,
                        allItems = allItems,
                        filteredItems = filteredItems,
                    )
                }
                (block as FlowCollector<Any?>).emit(currentState)
            }
            // Kind 2 mirrors the login flag of each auth state into the search results state, then
            // emits Unit to block.
            2 -> {
                val authState = value as AuthState
                (payload as SearchViewModel).resultsState.update { it.copy(isLoggedIn = authState.isLoggedIn()) }
                (block as FlowCollector<Any?>).emit(Unit)
            }
            // Kind 3 needs block to be the player and payload the device id string; nothing is
            // forwarded downstream.
            3 -> handleTrailer(value as Trailer)
            // Kind 4 reacts to player events for the activity in payload; commands go to the
            // dispatch function in block instead of running here, and unmatched events are
            // ignored.
            4 -> {
                val localEvent = value as NetworkStatusEvent
                val dispatch = block as (Any?) -> Unit
                val activity = payload as BitmovinPlayerActivity
                if (localEvent is BrightcoveAuthTokenFetched) {
                    val encodedAuthToken = localEvent.brightcoveAuthToken
                    dispatch(AuthTokenCommand(activity, encodedAuthToken))
                } else if (localEvent == PlayerClosed) {
                    activity.finish()
                } else if (localEvent is OnNetworkStatusChanged) {
                    // Only a lost connection resets the player to its default action; a restored
                    // connection does nothing here.
                    if (!localEvent.isConnected) {
                        activity.viewModel.onEvent(PlayerAction.Default)
                    }
                } else if (localEvent == SettingsRequested) {
                    dispatch(SettingsCommand(activity))
                }
            }
            // Kind 5 tracks a start plus its source for a playback state, or a stop for an idle
            // state, then forwards every event to block whatever its type.
            5 -> {
                val event = value as PlaybackStateEvent
                if (event is PlaybackState) {
                    analyticsClient().track { playbackStarted() }
                    val source: PlaybackSource = event.source
                    analyticsClient().track { playbackSourceChanged(source) }
                } else if (event is PlaybackStateIdle) {
                    analyticsClient().track { playbackStopped() }
                }
                (block as FlowCollector<Any?>).emit(event)
            }
            // Kind 6 sets up the tracking features the configuration enables on each lifecycle
            // event. The install check and the frustration setup are guarded by tracker state,
            // while activity attachment repeats on every event.
            6 -> {
                value as AppLifecycleEvent
                val tracker = block as AnalyticsTracker
                // The flag is set before any tracking call, so the install or update check runs at
                // most once per tracker.
                if (!tracker.isTrackingStarted && tracker.trackingConfig().appLifecycles) {
                    tracker.isTrackingStarted = true
                    val androidAmplitude = tracker.androidAmplitude
                    val profileProvider = ProfileProvider(androidAmplitude)
                    val packageInfo = tracker.packageInfo
                    val versionName = packageInfo.versionName ?: "Unknown"
                    // longVersionCode is read on API 28 and later, where versionCode is
                    // deprecated, and versionCode below that.
                    val buildNumber = (
                        if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode
                    ).toString()
                    val storage = androidAmplitude.storage
                    val previousVersion = storage.read(StorageKey.APP_VERSION)
                    val previousBuild = storage.read(StorageKey.APP_BUILD)
                    // No stored build means an install event; a stored build that differs means an
                    // update event; an equal build sends nothing. For example, stored build 41
                    // with current build 42 sends an update carrying both values.
                    if (previousBuild == null) {
                        androidAmplitude.track(
                            "[Amplitude] Application Installed",
                            mapOf(
                                "[Amplitude] Version" to versionName,
                                "[Amplitude] Build" to buildNumber,
                            ),
                        )
                    } else if (buildNumber != previousBuild) {
                        androidAmplitude.track(
                            "[Amplitude] Application Updated",
                            mapOf(
                                "[Amplitude] Previous Version" to previousVersion,
                                "[Amplitude] Previous Build" to previousBuild,
                                "[Amplitude] Version" to versionName,
                                "[Amplitude] Build" to buildNumber,
                            ),
                        )
                    }
                    // Passes the current version and build to saveAppVersion on the storage
                    // dispatcher without waiting for it.
                    androidAmplitude.scope.launch(androidAmplitude.storageDispatcher) {
                        profileProvider.saveAppVersion(storage, versionName, buildNumber)
                    }
                }
                // This setup runs only when some interactions are configured, and a detector is
                // built only for tap or scroll interactions and only if none exists yet.
                if (tracker.trackingConfig().frustrationInteractions.isNotEmpty()) {
                    // Captured before the block below may assign a detector, so the handler reset
                    // can tell a newly created detector from one that already existed.
                    val detectorRunning = tracker.frustrationDetector != null
                    if (!detectorRunning &&
                        (tracker.trackingConfig().frustrationInteractions.contains(TapAction) ||
                            tracker.trackingConfig().frustrationInteractions.contains(ScrollAction))
                    ) {
                        // Density is read from the Application in payload, so this kind requires
                        // an Application there.
                        val density = (payload as Application).resources.displayMetrics.density
                        val amplitude = tracker.amplitude
                        val logger = amplitude.logger
                        val detector = FrustrationInteractionsDetector(
                            amplitude,
                            logger,
                            density,
                            tracker::onBuiltInFrustrationEvent,
                        )
                        tracker.frustrationDetector = detector
                        // The collection job is stored on the detector and runs in the amplitude
                        // scope on its dispatcher, not in the caller's coroutine.
                        detector.collectionJob = amplitude.scope.launch(amplitude.dispatcher) {
                            detector.collectUiChanges()
                        }
                        logger.log("FrustrationInteractionsDetector started - UI change collection is now active")
                    }
                    // A detector was just started: drop the handler that was created without it.
                    if (!detectorRunning && tracker.frustrationDetector != null) {
                        // The old handler is stopped on its main handler, and the field is cleared
                        // at once so the next step creates a replacement bound to the new
                        // detector.
                        val previousHandler = tracker.frustrationHandler
                        if (previousHandler != null) {
                            previousHandler.mainHandler.post { previousHandler.stop() }
                            tracker.frustrationHandler = null
                        }
                    }
                    // Creates a handler when none exists, passing whatever detector the tracker
                    // holds, which is null when neither tap nor scroll is configured; it is
                    // started on its main handler.
                    if (tracker.frustrationHandler == null) {
                        val androidAmplitude = tracker.androidAmplitude
                        val handler = FrustrationHandler(
                            trackAmplitudeEvent = androidAmplitude::track,
                            frustrationInteractionsDetector = tracker.frustrationDetector,
                            onSessionRecordingRequested = {
                                tracker.startSessionRecording()
                            },
                            logger = androidAmplitude.logger,
                        )
                        tracker.frustrationHandler = handler
                        handler.mainHandler.post { handler.start() }
                    }
                }
                if (tracker.trackingConfig().activityTracking) {
                    for ((_, reference) in tracker.activities) {
                        // Activities whose weak reference has been cleared are skipped.
                        val activity = reference.get() ?: continue
                        tracker.attachActivity(activity)
                    }
                }
            }
            7 -> {
                value as PlaybackStatus
                // Statuses emitted while the session in payload is blocked are dropped, not queued
                // for later.
                if (!(payload as PlaybackSession).isBlocked) {
                    (block as FlowCollector<Any?>).emit(value)
                }
            }
            8 -> {
                // Kind 8 hands a navigation event's asset to the handler in block, and a
                // ClearQuery event sets the Boolean state in payload to true; other events are
                // ignored.
                val event = value as SearchEvent
                if (event is NavigateToAsset) {
                    (block as AssetHandler).invoke(event.asset)
                } else if (event == ClearQuery) {
                    (payload as MutableState<Boolean>).value = true
                }
            }
            else -> {
                // Any other kind handles access events; other access events are ignored.
                val accessEvent = value as AccessFlow
                if (accessEvent is LoginAccessFlow) {
                    val navigator = block as AppNavigator
                    val route = AppDestination.signIn(
                        accessEvent.assetId,
                        false,
                        accessEvent.backToContentDetails,
                    )
                    // launchSingleTop keeps repeated login events from stacking sign-in screens
                    // when one is already on top.
                    navigator.navController.navigate(route, navOptions { launchSingleTop = true })
                } else if (accessEvent is SubscriptionAccessFlow) {
                    // The voucher flag is derived from the state in payload, which this branch
                    // therefore requires.
                    val voucherFlow = isVoucherFlow(payload as State<*>)
                    (block as AppNavigator).navigateToSubscription(
                        0,
                        voucherFlow,
                        null,
                        accessEvent.assetId,
                    )
                }
            }
        }
    }
}
