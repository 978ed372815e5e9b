package player.cast.session

import Te.J_2
import analytics.AnalyticsSink
import androidx.lifecycle.viewModelScope
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Program
import app1001.common.domain.model.cms.Container
import browse.BrowseNavigator
import castevents.CastPlayerEvent
import castevents.CastSessionEvent
import category.CategoryOrigin
import category.CategoryType
import emitters.CastEventHandler
import guide.ChannelSelected
import guide.DateFocused
import guide.DatePicked
import guide.GuideEvent
import guide.GuideState
import guide.GuideViewModel
import guidetracking.ChannelTrackingAction
import helpers.PlayerUtils
import id.C_2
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
import player.PlayerHelpers
import playercore.CastPlaybackSync
import playercore.PlaybackController
import routes.CategoryDestination
import search.ApplyFilters
import search.ClearSearch
import search.DismissFilters
import search.FilterFactory
import search.FilterState
import search.QueryChanged
import search.ResultSelected
import search.SearchEvent
import search.SearchJob
import search.SearchState
import search.SearchSubmitted
import app.search.SearchViewModel
import searchtracking.SearchTrackingAction
import settings.SettingsEvent
import settings.SettingsViewModel
import tv.app1001.android.R

/**
 * Each instance dispatches on classId: the id fixes which receiver type and argument type invoke
 * casts to, so pairing an id with another receiver type throws ClassCastException. Every branch
 * returns C_2.a.
 */
class CastEventAdapter(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val classId: Int
) : kotlin.jvm.internal.i_2(arity, flags, owner, boundReceiver, name, signature), xd.k_2 {

    /**
     * Ids outside 0..28 fall to the else branch and behave like 27, so they open an asset.
     */
    override fun invoke(arg: Any?): Any? {
        return when (classId) {
            0 -> {
                (receiver as CastSessionController).hasStarted = true
                C_2.a
            }
            1 -> {
                val controller = receiver as CastSessionController
                // Must be read before pause(): afterwards isPlaying would no longer show the state
                // before casting. loadCastSource passes this flag on.
                controller.wasPlaying = controller.localPlayer.isPlaying
                controller.localPlaybackService.pause()
                C_2.a
            }
            2 -> {
                CastSessionController.loadCastSource(receiver as CastSessionController)
                C_2.a
            }
            3 -> {
                CastSessionController.syncPlayback(receiver as CastSessionController)
                C_2.a
            }
            4 -> {
                val action = receiver as ResizeAction
                val source = action.pendingSource
                action.pendingSource = null
                val value = action.playerController.store.playbackState.sourceId.flow.value
                C_2.a
            }
            5 -> {
                val action = receiver as ResizeAction
                val source = action.pendingSource
                action.pendingSource = null
                val value = action.playerController.store.playbackState.sourceId.flow.value
                C_2.a
            }
            6 -> {
                (receiver as MainViewModel).onEvent(arg as DialogEvent)
                C_2.a
            }
            7 -> {
                val event = arg as PageEvent
                val viewModel = receiver as PageViewModel
                // PageReload is matched by equality and PageAction by type. Any other PageEvent
                // does nothing.
                if (event == PageReload) {
                    J_2.F(viewModel.viewModelScope, null, null, ReloadJob(viewModel, null), 3)
                } else if (event is PageAction) {
                    J_2.F(viewModel.viewModelScope, null, null, ActionJob(viewModel, event.value, null), 3)
                }
                C_2.a
            }
            8 -> {
                (receiver as CastEventHandler).handle(arg as CastSessionEvent)
                C_2.a
            }
            9 -> {
                (receiver as CastEventHandler).handle(arg as CastSessionEvent)
                C_2.a
            }
            10 -> {
                (receiver as MainViewModel).onEvent(arg as DialogEvent)
                C_2.a
            }
            11 -> {
                val query = arg as String
                val viewModel = receiver as MainViewModel
                val analyticsTracker = PlayerHelpers.getAnalyticsTracker()
                val trackingAction = AnalyticsTracker.TRACK_SEARCH
                (analyticsTracker as AnalyticsSink).track(trackingAction)
                J_2.F(viewModel.viewModelScope, null, null, ContentLoadCoroutine(viewModel, query, null), 3)
                C_2.a
            }
            12 -> {
                (receiver as MainViewModel).onEvent(arg as DialogEvent)
                C_2.a
            }
            13 -> {
                (receiver as MainViewModel).onEvent(arg as DialogEvent)
                C_2.a
            }
            14 -> {
                (receiver as SettingsViewModel).handleEvent(arg as SettingsEvent)
                C_2.a
            }
            15 -> {
                val longValue = (arg as Number).toLong()
                val storage = receiver as v6.e_2
                // Each write holds the receiver's monitor, so writes to the same receiver from
                // several threads do not interleave.
                synchronized(storage) {
                    storage.I("events", longValue)
                }
                C_2.a
            }
            16 -> {
                val longValue = (arg as Number).toLong()
                val storage = receiver as v6.e_2
                synchronized(storage) {
                    storage.I("identifys", longValue)
                }
                C_2.a
            }
            17 -> {
                val longValue = (arg as Number).toLong()
                val storage = receiver as v6.e_2
                synchronized(storage) {
                    // This counter is written only when d is at least 4. Below that the value is
                    // dropped.
                    if (storage.d >= 4) {
                        storage.I("identify_interceptor", longValue)
                    }
                }
                C_2.a
            }
            18 -> {
                val event = arg as GuideEvent
                val viewModel = receiver as GuideViewModel
                val isChannelSelected = event is ChannelSelected
                val state = viewModel.state
                if (isChannelSelected) {
                    val selected = event as ChannelSelected
                    // The channel is looked up once, before the update loop. A position outside
                    // the channel list throws before the state is touched.
                    val channel: Channel = state.value.channels[selected.position]
                    // Each pass builds the copy from the value read in that same pass, so a retry
                    // never applies a change to an older state.
                    do {
                        val value = state.value
                    } while (!state.l(value, GuideState.copyWith(value, 0, null, null, 0, channel.id, null, 1919)))
                    // Tracking runs once, after the update loop ends, not on each retry.
                    val analyticsTracker = PlayerHelpers.getAnalyticsTracker()
                    val trackingAction = ChannelTrackingAction(channel, 11)
                    (analyticsTracker as AnalyticsSink).track(trackingAction)
                } else if (event is DatePicked) {
                    do {
                        val value = state.value
                        val date = event.date
                    } while (!state.l(value, GuideState.copyWith(value, 0, date, null, 0, null, date, 1775)))
                } else if (event is DateFocused) {
                    // date keeps the value from the last pass so the program lookup below uses the
                    // same day that was stored.
                    var date: LocalDate
                    do {
                        val value = state.value
                        date = event.date
                    } while (!state.l(value, GuideState.copyWith(value, 0, null, null, 0, null, date, 1791)))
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
                                // A program matches when startTime <= millis < endTime, so the end
                                // is exclusive. For example, with millis 3600000, a program
                                // running 0 to 3600000 is skipped and one starting at 3600000 is
                                // chosen. The first match wins.
                                if (millis < program.startTime || millis >= program.endTime) {
                                    index++
                                    continue
                                }
                            } else {
                                index = -1
                            }
                            // If the update is not accepted, the inner break leaves to the outer
                            // loop, which rereads state and scans the programs again.
                            if (state.l(value, GuideState.copyWith(value, 0, date, null, index, null, null, 1967))) {
                                break@update
                            }
                            break
                        }
                    }
                }
                C_2.a
            }
            19 -> {
                val booleanValue = arg as Boolean
                val node = receiver as w.j_2
                // On true only K() runs. On false, the map walk below needs a non-null c, but a()
                // and M() run in every case.
                if (booleanValue) {
                    node.K()
                } else {
                    val interactionSource = node.c
                    val interactions = node.n
                    if (interactionSource != null) {
                        val keys = interactions.c
                        val metadata = interactions.a
                        // An array with fewer than two entries gives a negative lastIndex, so no
                        // group is visited.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var group = 0
                            // Visits every occupied slot of the interaction map.
                            while (true) {
                                var slots = metadata[group]
                                if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                                    // This is 8 for every group before lastIndex and 7 for
                                    // lastIndex itself: 0.inv() is -1, and -1 ushr 31 is 1.
                                    val count = 8 - ((group - lastIndex).inv() ushr 31)
                                    for (slot in 0 until count) {
                                        if ((slots and 0xffL) < 128L) {
                                            // Slot keys are stored eight per group, so group 2,
                                            // slot 3 reads keys[19].
                                            val interaction = keys[(group shl 3) + slot] as A.n_2
                                            J_2.F(node.coroutineScope, null, null, w.e_2(node, interaction, null), 3)
                                        }
                                        // Shifting brings the next slot's byte into the low 8 bits
                                        // checked above.
                                        slots = slots shr 8
                                    }
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (group == lastIndex) {
                                    break
                                }
                                group++
                            }
                        }
                    }
                    interactions.a()
                    node.M()
                }
                C_2.a
            }
            20 -> {
                val controller = receiver as PlaybackController
                // Only non-remote playback is handled. The finished flag is set first and cleared
                // again only when the status is idle, in which case playback seeks back to 0.
                if (!controller.isRemote) {
                    controller.playbackFinished = true
                    if (PlayerUtils.isIdle(controller.store.playbackState.status.flow.value)) {
                        controller.playbackFinished = false
                        controller.seekTo(0.0, true)
                    }
                }
                C_2.a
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
                C_2.a
            }
            22 -> {
                (receiver as CastPlaybackSync).rate = 1.0f
                C_2.a
            }
            23 -> {
                CastPlaybackSync.handleCastEvent(receiver as CastPlaybackSync, arg as CastPlayerEvent)
                C_2.a
            }
            24 -> {
                (receiver as CastPlaybackSync).rate = 1.0f
                C_2.a
            }
            25 -> {
                CastPlaybackSync.handleCastEvent(receiver as CastPlaybackSync, arg as CastPlayerEvent)
                C_2.a
            }
            26 -> {
                val event = arg as SearchEvent
                val viewModel = receiver as SearchViewModel
                if (event is SearchSubmitted) {
                    J_2.F(viewModel.viewModelScope, null, null, SearchJob(event.query, viewModel, null), 3)
                } else {
                    // DismissFilters and ClearSearch are matched by equality. The other events are
                    // matched by type.
                    val isDismiss = event == DismissFilters
                    val stateFlow = viewModel.stateFlow
                    if (isDismiss) {
                        do {
                            val value = stateFlow.value
                        } while (!stateFlow.l(value, SearchState.copyWith(value, null, null, null, null, null, false, false, 2559)))
                    } else if (event is ApplyFilters) {
                        // Filters are read from stateHolder().flow, not stateFlow. An unselected
                        // filter maps to -1 and is skipped, and so is a selected filter whose id
                        // is -1. Filters are applied in the order movies, TV shows, series.
                        val value = (viewModel.stateHolder().flow as We.t0_2<*>).value as SearchState
                        val movies = value.moviesFilter
                        val moviesId = if (movies.isSelected) movies.id else -1
                        val tvShows = value.tvShowsFilter
                        val tvShowsId = if (tvShows.isSelected) tvShows.id else -1
                        val series = value.seriesFilter
                        val seriesId = if (series.isSelected) series.id else -1
                        if (moviesId != -1) {
                            viewModel.applyFilter(moviesId)
                        }
                        if (tvShowsId != -1) {
                            viewModel.applyFilter(tvShowsId)
                        }
                        if (seriesId != -1) {
                            viewModel.applyFilter(seriesId)
                        }
                    } else if (event is QueryChanged) {
                        val query = event.query
                        val currentText = ((viewModel.stateHolder().flow as We.t0_2<*>).value as SearchState).query.a.b
                        val text = query.a
                        // If the text is unchanged, nothing happens: the state is not updated and
                        // no tracking is sent.
                        if (currentText != text.b) {
                            var queryText: String
                            do {
                                val value = stateFlow.value
                                // Each retry resets all four filters and stores the new query. The
                                // query's searchability is stored inverted.
                                queryText = text.b
                                val isNotSearchable = !viewModel.isSearchable(queryText)
                            } while (!stateFlow.l(value,
                                    SearchState.copyWith(value,
                                    FilterState.copyWith(FilterFactory.create(R.string.viewAll), null, true, false, 0, false, 0, 503),
                                    FilterState.copyWith(FilterFactory.create(R.string.movies), null, true, false, 0, false, 0, 503),
                                    FilterState.copyWith(FilterFactory.create(R.string.tvShows), null, true, false, 0, false, 0, 503),
                                    FilterState.copyWith(FilterFactory.create(R.string.series), null, true, false, 0, false, 0, 503), query,
                                    isNotSearchable, false, 3936)))
                            // isSearchable is checked again here, and tracking is sent only for a
                            // searchable query, after the state update.
                            if (viewModel.isSearchable(queryText)) {
                                val analyticsTracker = PlayerHelpers.getAnalyticsTracker()
                                val trackingAction = SearchTrackingAction(25, query, viewModel)
                                (analyticsTracker as AnalyticsSink).track(trackingAction)
                            }
                        }
                    } else if (event is ResultSelected) {
                        val analyticsTracker = PlayerHelpers.getAnalyticsTracker()
                        val trackingAction = SearchTrackingAction(24, viewModel, event)
                        (analyticsTracker as AnalyticsSink).track(trackingAction)
                    } else if (event == ClearSearch) {
                        do {
                            val value = stateFlow.value
                            // A clear replaces all four filters with new FilterState instances and
                            // resets the query on every retry.
                            val emptyQuery = X0.w_2("", 0L, 6)
                        } while (!stateFlow.l(value,
                                SearchState.copyWith(value, FilterState(null, null, 0, 511), FilterState(null, null, 0, 511),
                                FilterState(null, null, 0, 511), FilterState(null, null, 0, 511), emptyQuery, true, false,
                                2400)))
                    }
                }
                C_2.a
            }
            27 -> {
                (receiver as BrowseNavigator).openAsset(arg as Asset)
                C_2.a
            }
            28 -> {
                val container = arg as Container
                val navigator = receiver as BrowseNavigator
                val itemType = container.template.itemType
                // Item type is checked before isContentDiscovery. A recommendations container that
                // is also flagged as content discovery still opens as recommendations.
                if (itemType == Container.ItemType.ContinueWatching) {
                    // Continue Watching uses a fixed query string, not container.query.
                    navigator.navigate(CategoryDestination.create(container.title, "Continue Watching", CategoryType.CONTINUE_WATCHING,
                            CategoryOrigin.CONTINUE_WATCHING, container.isLiveContent), true)
                } else if (itemType == Container.ItemType.MovieRecommendations || itemType == Container.ItemType.ShowRecommendations) {
                    // Recommendations take their title from a resource, not from container.title.
                    val string = navigator.context.getString(R.string.moreLikeThis)
                    navigator.navigate(CategoryDestination.create(string, container.query, CategoryType.RECOMMENDATIONS,
                            CategoryOrigin.RECOMMENDATIONS, container.isLiveContent), true)
                } else if (container.isContentDiscovery) {
                    navigator.navigate(CategoryDestination.create(container.title, "ContentDiscovery", CategoryType.CONTENT_DISCOVERY,
                            BrowseNavigator.originOf(container), container.isLiveContent), true)
                } else {
                    navigator.navigate(CategoryDestination.create(container.title, container.query, CategoryType.CATEGORY,
                            BrowseNavigator.originOf(container), container.isLiveContent), true)
                }
                C_2.a
            }
            else -> {
                (receiver as BrowseNavigator).openAsset(arg as Asset)
                C_2.a
            }
        }
    }
}
