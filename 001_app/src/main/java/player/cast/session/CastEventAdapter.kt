/*
 * Routes callbacks from many parts of the app through one function-reference class: each instance
 * is built with a bound receiver and a classId, and invoke runs the branch for that id against the
 * receiver and its single argument. Cast ids update or call CastSessionController, while other ids
 * forward events to view models, cancel key presses on a clickable node, delete stored rows,
 * restart local playback, update guide and search state, or choose a navigation route. Most
 * branches either call one method on the receiver or write its state. State flows are replaced
 * whole with copy inside compare-and-set retry loops, so concurrent writers do not lose each
 * other's updates.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.cast.session

import analytics.AnalyticsSink
import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.analytics.analyticsTracker
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Program
import app1001.common.domain.model.cms.Container
import app.navigation.AppNavigator as BrowseNavigator
import com.bitmovin.player.api.event.PlayerEvent as CastPlayerEvent
import com.bitmovin.player.event.PrivateCastEvent as CastSessionEvent
import cards.CardStyle as CategoryOrigin
import cards.ViewAllType as CategoryType
import com.amplitude.android.migration.DatabaseStorage
import emitters.CastEventHandler
import guide.ChannelSelected
import guide.DateFocused
import guide.DatePicked
import guide.GuideEvent
import guide.GuideViewModel
import guidetracking.ChannelTrackingAction
import helpers.PlayerUtils
import java.time.LocalDate
import app.main.AnalyticsTracker
import app.main.ContentLoadCoroutine
import app.main.DialogEvent
import app.main.MainViewModel
import page.ActionJob
import page.PageAction
import page.PageEvent
import page.PageReload
import page.PageViewModel
import page.ReloadJob
import playercore.CastPlaybackSync
import playercore.PlaybackController
import listing.ViewAllDestination as CategoryDestination
import app.search.ApplyFilters
import app.search.ClearSearch
import app.search.DismissFilters
import app.search.ModuleViewState as FilterState
import app.search.SubmitQuery as QueryChanged
import app.search.ResultSelected
import app.search.ClearAction as SearchEvent
import app.search.FetchFullAsset as SearchSubmitted
import app.search.SearchViewModel
import app.search.resolveAssetNavigation
import app.search.titled
import app.search.uiState
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import searchtracking.SearchTrackingAction
import settings.SettingsViewEvent as SettingsEvent
import settings.SettingsViewModel
import tv.app1001.android.R

/**
 * Each instance dispatches on classId: the id fixes which receiver type and argument type invoke
 * casts to, so pairing an id with another receiver type throws ClassCastException. Every branch
 * returns Unit.
 */
class CastEventAdapter(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val classId: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * The receiver is the bound object given to the constructor, and arg is the callback's single
     * argument. Ids above 28 or below 0 fall to the else branch, which needs a BrowseNavigator
     * receiver and an Asset argument.
     */
    override fun invoke(arg: Any?): Any? {
        return when (classId) {
            // CastSessionController subscribes id 0 to the Playing event. Once hasStarted is set,
            // loadCastSource takes the local player's current time as the cast start position.
            0 -> {
                (receiver as CastSessionController).hasStarted = true
                Unit
            }
            // Id 1 handles waiting for a cast device. The playing flag is read before pause() so
            // that it holds the state from before the handover, and loadCastSource later passes it
            // to the remote loader.
            1 -> {
                val controller = receiver as CastSessionController
                controller.wasPlaying = controller.localPlayer.isPlaying
                controller.localPlaybackService.pause()
                Unit
            }
            // Id 2 runs on cast start and hands the source list, speed, playing flag and start
            // time to the remote loader.
            2 -> {
                CastSessionController.loadCastSource(receiver as CastSessionController)
                Unit
            }
            // Id 3 runs on cast stopping and moves local playback to the remote position.
            3 -> {
                CastSessionController.syncPlayback(receiver as CastSessionController)
                Unit
            }
            // Ids 4 and 5 run the same steps: the pending source is taken and the field is set to
            // null, so a later call sees no pending source. The store's current source id is then
            // read.
            4 -> {
                val action = receiver as ResizeAction
                val source = action.pendingSource
                action.pendingSource = null
                val value = action.playerController.store.playbackState.sourceId.flow.value
                Unit
            }
            5 -> {
                val action = receiver as ResizeAction
                val source = action.pendingSource
                action.pendingSource = null
                val value = action.playerController.store.playbackState.sourceId.flow.value
                Unit
            }
            // Ids 6, 10, 12 and 13 all forward a DialogEvent to MainViewModel.onEvent, and arg
            // must be a DialogEvent or the cast throws.
            6 -> {
                (receiver as MainViewModel).onEvent(arg as DialogEvent)
                Unit
            }
            // Only PageReload and PageAction start work. Each runs as a coroutine in
            // viewModelScope, so invoke returns before the job finishes and the job is cancelled
            // when the view model is cleared. Any other PageEvent is ignored.
            7 -> {
                val event = arg as PageEvent
                val viewModel = receiver as PageViewModel
                if (event == PageReload) {
                    viewModel.viewModelScope.launch { ReloadJob(viewModel)() }
                } else if (event is PageAction) {
                    viewModel.viewModelScope.launch { ActionJob(viewModel, event.value)() }
                }
                Unit
            }
            // Ids 8 and 9 pass the cast session event to CastEventHandler.handle in the same way.
            8 -> {
                (receiver as CastEventHandler).handle(arg as CastSessionEvent)
                Unit
            }
            9 -> {
                (receiver as CastEventHandler).handle(arg as CastSessionEvent)
                Unit
            }
            10 -> {
                (receiver as MainViewModel).onEvent(arg as DialogEvent)
                Unit
            }
            // The track call is made synchronously before the load coroutine is launched, so it
            // happens even if that coroutine is later cancelled. The String argument is handed to
            // ContentLoadCoroutine.
            11 -> {
                val query = arg as String
                val viewModel = receiver as MainViewModel
                val analyticsTracker = analyticsTracker()
                val trackingAction = AnalyticsTracker.languageChangeTracker
                (analyticsTracker as AnalyticsSink).track(trackingAction)
                viewModel.viewModelScope.launch { ContentLoadCoroutine(viewModel, query)() }
                Unit
            }
            12 -> {
                (receiver as MainViewModel).onEvent(arg as DialogEvent)
                Unit
            }
            13 -> {
                (receiver as MainViewModel).onEvent(arg as DialogEvent)
                Unit
            }
            // Id 14 forwards the settings event unchanged.
            14 -> {
                (receiver as SettingsViewModel).onViewEvent(arg as SettingsEvent)
                Unit
            }
            15 -> {
                // Any Number is accepted and truncated by toLong, so an Int row id works and 7.9
                // becomes 7.
                val longValue = (arg as Number).toLong()
                val storage = receiver as DatabaseStorage
                // Each removal holds the receiver's monitor, so removals from the same receiver on
                // several threads do not interleave.
                synchronized(storage) {
                    storage.removeEventFromTable("events", longValue)
                }
                Unit
            }
            // This runs the same removal as id 15 on the identifys table. It locks the same
            // receiver, so it also excludes concurrent removals from the events table.
            16 -> {
                val longValue = (arg as Number).toLong()
                val storage = receiver as DatabaseStorage
                synchronized(storage) {
                    storage.removeEventFromTable("identifys", longValue)
                }
                Unit
            }
            17 -> {
                val longValue = (arg as Number).toLong()
                val storage = receiver as DatabaseStorage
                synchronized(storage) {
                    // This table is touched only when currentDbVersion is at least 4. Below that the
                    // row id is dropped.
                    if (storage.currentDbVersion >= 4) {
                        storage.removeEventFromTable("identify_interceptor", longValue)
                    }
                }
                Unit
            }
            // Each state change below is a compare-and-set loop. The current value is copied with
            // new fields and written only if no other writer replaced it in the meantime;
            // otherwise the loop reads again.
            18 -> {
                val event = arg as GuideEvent
                val viewModel = receiver as GuideViewModel
                val isChannelSelected = event is ChannelSelected
                val state = viewModel.state
                if (isChannelSelected) {
                    val selected = event as ChannelSelected
                    // position must be a valid index into the current channels list, or indexing
                    // throws. The channel is picked once, before the update loop, and only its id
                    // is stored. Tracking is sent after the state has changed.
                    val channel: Channel = state.value.channels[selected.position]
                    do {
                        val value = state.value
                    } while (!state.compareAndSet(value, value.copy(selectedChannelId = channel.id)))
                    val analyticsTracker = analyticsTracker()
                    val trackingAction = ChannelTrackingAction(channel)
                    (analyticsTracker as AnalyticsSink).track(trackingAction)
                } else if (event is DatePicked) {
                    // A picked date sets both the selected date and the focused date to the same
                    // value.
                    do {
                        val value = state.value
                        val date = event.date
                    } while (!state.compareAndSet(value, value.copy(selectedDate = date, focusedDate = date)))
                } else if (event is DateFocused) {
                    var date: LocalDate
                    do {
                        val value = state.value
                        date = event.date
                    } while (!state.compareAndSet(value, value.copy(focusedDate = date)))
                    // Local midnight of the focused date is turned into epoch milliseconds so it
                    // can be compared with program start and end times.
                    val time = date.atStartOfDay()
                    val millis = PlayerUtils.toEpochMillis(time)
                    // Selects the program running at the start of the day, or -1 when there is none.
                    update@ while (true) {
                        val value = state.value
                        val iterator = value.programs.iterator()
                        var index = 0
                        while (true) {
                            if (iterator.hasNext()) {
                                val program: Program = iterator.next()
                                // A program matches when startTime <= millis < endTime, and index
                                // counts the programs skipped before it. Example: with programs
                                // [0,100) and [100,200), millis 150 gives index 1, and millis 200
                                // matches neither and gives -1.
                                if (millis < program.startTime || millis >= program.endTime) {
                                    index++
                                    continue
                                }
                            } else {
                                index = -1
                            }
                            // On success both loops end. If another writer changed the state in
                            // between, the inner break leaves only the scan, and the outer loop
                            // rescans the fresh programs list. This write sets selectedDate, while
                            // the earlier loop set focusedDate.
                            if (state.compareAndSet(value, value.copy(selectedDate = date, selectedProgramIndex = index))) {
                                break@update
                            }
                            break
                        }
                    }
                }
                Unit
            }
            19 -> {
                val booleanValue = arg as Boolean
                val node = receiver as AbstractClickableNode
                // On true only initializeIndicationAndInteractionSourceIfNeeded() runs. On false,
                // the map walk below needs a non-null interactionSource, but clear() and
                // onCancelKeyInput() run in every case.
                if (booleanValue) {
                    node.initializeIndicationAndInteractionSourceIfNeeded()
                } else {
                    val interactionSource = node.interactionSource
                    val interactions = node.currentKeyPressInteractions
                    if (interactionSource != null) {
                        val keys = interactions.values
                        val metadata = interactions.metadata
                        // Metadata holds one 64-bit word per group of 8 slots, read one byte per
                        // slot from the low end. lastIndex is the last group visited, so an empty
                        // metadata array skips the walk.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var group = 0
                            // Visits every occupied slot of the interaction map.
                            while (true) {
                                var slots = metadata[group]
                                if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                                    // count is 8 for every group before lastIndex and 7 for the
                                    // group at lastIndex. With group 2 and lastIndex 2, (0).inv()
                                    // is -1 and -1 ushr 31 is 1, giving 7. With group 1,
                                    // (-1).inv() is 0, giving 8.
                                    val count = 8 - ((group - lastIndex).inv() ushr 31)
                                    for (slot in 0 until count) {
                                        // A slot byte below 128 marks an occupied slot, and its
                                        // key sits at group * 8 + slot. Each such Press gets a
                                        // Cancel from a launched coroutine, which reads
                                        // interactionSource again when it runs.
                                        if ((slots and 0xffL) < 128L) {
                                            val interaction = keys[(group shl 3) + slot] as PressInteraction.Press
                                            node.coroutineScope.launch { node.interactionSource?.emit(PressInteraction.Cancel(interaction)) }
                                        }
                                        slots = slots shr 8
                                    }
                                    // Only the group at lastIndex yields a count of 7, so the walk
                                    // ends after that group.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                // This is reached when the last group was skipped by the occupancy
                                // test above.
                                if (group == lastIndex) {
                                    break
                                }
                                group++
                            }
                        }
                    }
                    // Each launched coroutine already holds its Press value, so clearing the map
                    // does not drop the pending Cancel emissions.
                    interactions.clear()
                    node.onCancelKeyInput()
                }
                Unit
            }
            // Ids 20 and 21 run the same steps, and only for local playback. The finished flag is
            // set; if the store status is idle, the flag is cleared again and playback seeks to 0
            // with the flag argument true. Nothing changes while isRemote is true.
            20 -> {
                val controller = receiver as PlaybackController
                if (!controller.isRemote) {
                    controller.playbackFinished = true
                    if (PlayerUtils.isIdle(controller.store.playbackState.status.flow.value)) {
                        controller.playbackFinished = false
                        controller.seekTo(0.0, true)
                    }
                }
                Unit
            }
            21 -> {
                val controller = receiver as PlaybackController
                if (!controller.isRemote) {
                    controller.playbackFinished = true
                    if (PlayerUtils.isIdle(controller.store.playbackState.status.flow.value)) {
                        controller.playbackFinished = false
                        controller.seekTo(0.0, true)
                    }
                }
                Unit
            }
            // Ids 22 and 24 reset the sync rate to 1.0, and ids 23 and 25 pass the cast player
            // event to handleCastEvent.
            22 -> {
                (receiver as CastPlaybackSync).rate = 1.0f
                Unit
            }
            23 -> {
                CastPlaybackSync.handleCastEvent(receiver as CastPlaybackSync, arg as CastPlayerEvent)
                Unit
            }
            24 -> {
                (receiver as CastPlaybackSync).rate = 1.0f
                Unit
            }
            25 -> {
                CastPlaybackSync.handleCastEvent(receiver as CastPlaybackSync, arg as CastPlayerEvent)
                Unit
            }
            26 -> {
                val event = arg as SearchEvent
                val viewModel = receiver as SearchViewModel
                // SearchSubmitted launches asset navigation in viewModelScope and returns at once.
                // Every other event is handled synchronously against resultsState.
                if (event is SearchSubmitted) {
                    viewModel.viewModelScope.launch { viewModel.resolveAssetNavigation(event.asset) }
                } else {
                    val isDismiss = event == DismissFilters
                    val stateFlow = viewModel.resultsState
                    // Dismissing clears fullAsset and the error flag and keeps the query and the
                    // modules.
                    if (isDismiss) {
                        do {
                            val value = stateFlow.value
                        } while (!stateFlow.compareAndSet(value, value.copy(fullAsset = null, isError = false)))
                    } else if (event is ApplyFilters) {
                        // Modules are read from uiState, not stateFlow. A module without more pages
                        // maps to -1 and is skipped, and so is one whose offset is -1. Pages are
                        // loaded in the order movies, TV shows, series.
                        val value = viewModel.uiState.value
                        // Example: movies with more pages at offset 20, TV shows without more
                        // pages and series at offset 40 give loadPage(20) and then loadPage(40).
                        val movies = value.movieResultsViewState
                        val moviesId = if (movies.hasMorePage) movies.offset else -1
                        val tvShows = value.showResultsViewState
                        val tvShowsId = if (tvShows.hasMorePage) tvShows.offset else -1
                        val series = value.seriesResultsViewState
                        val seriesId = if (series.hasMorePage) series.offset else -1
                        if (moviesId != -1) {
                            viewModel.loadPage(moviesId)
                        }
                        if (tvShowsId != -1) {
                            viewModel.loadPage(tvShowsId)
                        }
                        if (seriesId != -1) {
                            viewModel.loadPage(seriesId)
                        }
                    } else if (event is QueryChanged) {
                        val query = event.query
                        val currentText = viewModel.uiState.value.searchQuery.annotatedString.text
                        val text = query.annotatedString
                        // Only the text is compared, so an event carrying the same text with
                        // another selection does not reset results or send tracking.
                        if (currentText != text.text) {
                            var queryText: String
                            // Each retry resets all four modules to titled placeholders marked as
                            // loading, stores the new query and sets isQueryBelowThreshold to the
                            // negation of isQueryAllowed.
                            do {
                                val value = stateFlow.value
                                queryText = text.text
                                val isNotSearchable = !viewModel.isQueryAllowed(queryText)
                            } while (!stateFlow.compareAndSet(value,
                                    value.copy(
                                    titled(R.string.viewAll).copy(isLoading = true),
                                    titled(R.string.movies).copy(isLoading = true),
                                    titled(R.string.tvShows).copy(isLoading = true),
                                    titled(R.string.series).copy(isLoading = true), query,
                                    isQueryBelowThreshold = isNotSearchable)))
                            // isQueryAllowed is checked again here, and tracking is sent only for a
                            // searchable query, after the state update.
                            if (viewModel.isQueryAllowed(queryText)) {
                                val analyticsTracker = analyticsTracker()
                                val trackingAction = SearchTrackingAction(25, query, viewModel)
                                (analyticsTracker as AnalyticsSink).track(trackingAction)
                            }
                        }
                    } else if (event is ResultSelected) {
                        // A selected result only sends tracking and leaves the state unchanged.
                        val analyticsTracker = analyticsTracker()
                        val trackingAction = SearchTrackingAction(24, viewModel, event)
                        (analyticsTracker as AnalyticsSink).track(trackingAction)
                    } else if (event == ClearSearch) {
                        // Clearing resets all four modules to fresh FilterState values, empties
                        // the query, marks it below the threshold, and clears fullAsset and the
                        // error flag.
                        do {
                            val value = stateFlow.value
                            val emptyQuery = TextFieldValue("")
                        } while (!stateFlow.compareAndSet(value,
                                value.copy(FilterState(), FilterState(),
                                FilterState(), FilterState(), emptyQuery, isQueryBelowThreshold = true, fullAsset = null,
                                isError = false)))
                    }
                }
                Unit
            }
            // Id 27 and every id outside 0..28 open the Asset passed as arg.
            27 -> {
                (receiver as BrowseNavigator).navigateToAsset(arg as Asset)
                Unit
            }
            28 -> {
                val container = arg as Container
                val navigator = receiver as BrowseNavigator
                // The checks run in this order, so a ContinueWatching container goes to the
                // continue-watching list even when isContentDiscovery is true. Recommendations
                // take the moreLikeThis string as title instead of container.title, and only the
                // last two cases take their card style from cardStyleOf.
                val itemType = container.template.itemType
                if (itemType == Container.ItemType.ContinueWatching) {
                    navigator.navigateToRoute(CategoryDestination.createRoute(container.title, "Continue Watching", CategoryType.CONTINUE_WATCHING,
                            CategoryOrigin.CONTINUE_WATCHING, container.isLiveContent), true)
                } else if (itemType == Container.ItemType.MovieRecommendations || itemType == Container.ItemType.ShowRecommendations) {
                    val string = navigator.navController.context.getString(R.string.moreLikeThis)
                    navigator.navigateToRoute(CategoryDestination.createRoute(string, container.query, CategoryType.RECOMMENDATIONS,
                            CategoryOrigin.RECOMMENDATIONS, container.isLiveContent), true)
                } else if (container.isContentDiscovery) {
                    navigator.navigateToRoute(CategoryDestination.createRoute(container.title, "ContentDiscovery", CategoryType.CONTENT_DISCOVERY,
                            BrowseNavigator.cardStyleOf(container), container.isLiveContent), true)
                } else {
                    navigator.navigateToRoute(CategoryDestination.createRoute(container.title, container.query, CategoryType.CATEGORY,
                            BrowseNavigator.cardStyleOf(container), container.isLiveContent), true)
                }
                Unit
            }
            else -> {
                (receiver as BrowseNavigator).navigateToAsset(arg as Asset)
                Unit
            }
        }
    }
}
