/*
 * Dispatches one-argument callbacks to one of thirty handler bodies, chosen by the kind fixed at
 * construction. Each body casts the stored receiver and the argument to the types that kind
 * expects. Kinds 0–13 forward player events to a PlayerEventReporter, and 14 turns a key event
 * into text or a command for a text input. Kinds 15, 17 and 22 dispatch screen events to the
 * movie-detail, listing and show-detail view models, and 16 builds an OkHttpClient. Kinds 18–21
 * record loaded items for a player session, 23–24 post ad cue tasks, and the rest notify ad
 * listeners. A kind paired with the wrong receiver or argument fails at its first cast.
 */
package app.dispatch2

import C.b0_2
import L.v0_2
import P.I_2
import S0.K_2
import Te.J_2
import We.g0_2
import We.j_2
import X0.w_2
import adcues.CueEvent
import adplayback.AdListenerDispatcher
import adplayback.AdPlaybackController
import ads.AdEventListener
import analytics.AnalyticsSink
import analyticsevents.ContentAnalyticsEvent
import android.view.KeyCharacterMap
import android.view.KeyEvent
import androidx.lifecycle.W_2
import app.dispatch.DispatchTask
import app.listing.ListingEvent
import app.listing.ListingResultCollector
import app.listing.ListingState
import app.listing.ListingStateCombiner
import app.listing.ListingViewModel
import app.moviedetail.AddDownload
import app.moviedetail.CancelMovieJob
import app.moviedetail.DismissDownloadDialog
import app.moviedetail.LoadMovieDetails
import app.moviedetail.LogWatchTrailerEvent
import app.moviedetail.MovieDetailEvent
import app.moviedetail.MovieDetailViewModel
import app.moviedetail.PauseDownload
import app.moviedetail.RefreshLoader
import app.moviedetail.RefreshMovie
import app.moviedetail.WifiDownloadCheck
import app.prefetch.FlowCollectAdapter
import app.showdetail.AddDownloadEvent
import app.episodes.EPISODES_PAGE_SIZE
import app.showdetail.DistinctEpisodesLambda
import app.showdetail.EpisodesLoadHandler
import app.showdetail.LoadMoreEpisodes
import app.showdetail.LoadShowDetails
import app.showdetail.LogShowTrailerEvent
import app.showdetail.PauseEpisodeDownload
import app.showdetail.RefreshShow
import app.showdetail.RefreshShowJob
import app.showdetail.SelectSeasonEvent
import app.showdetail.ShowDetailEvent
import app.showdetail.ShowDetailViewModel
import app.showdetail.StartEpisodeDownload
import app.subscription.ui.OperatorFlow
import errors.FlowErrorHandler
import id.C_2
import kotlin.jvm.internal.i_2
import kotlin.jvm.internal.v_2
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.internal.Util
import playback.ItemLoadedEvent
import player.PlayerHelpers
import playerevents.BufferingEvent
import playerevents.CompleteEvent
import playerevents.FirstFrameEvent
import playerevents.IdleEvent
import playerevents.MetadataEvent
import playerevents.PauseEvent
import playerevents.PlayEvent
import playerevents.PlayerErrorEvent
import playerevents.ResumeEvent
import playerevents.SetSubtitleTracksAction
import playerevents.StateChangeEvent
import playerevents.StopEvent
import playersession.PlayerSessionHandler
import playersession.PlayerSessionState
import java.util.concurrent.TimeUnit

/** Bound function reference whose target is chosen by [kind]. */
class SwitchCallback(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : i_2(arity, flags, owner, receiver, name, signature), xd.k_2 {

    /**
     * The return value depends on the branch: kind 14 returns whether the key was handled, kind 16
     * returns the new client, and every other branch returns C_2.a.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Resume and pause both report the player's current position, read from the position
        // flow's value and cast to Double, so a value of any other type fails the cast.
        0 -> {
            p1 as ResumeEvent
            val reporter = receiver as PlayerEventReporter
            reporter.reportPosition(reporter.player.playbackState.position.flow.value as Double)
            C_2.a
        }
        // Stop and complete both end in reportStop, so the reporter cannot tell them apart through
        // this path.
        1 -> {
            p1 as StopEvent
            (receiver as PlayerEventReporter).reportStop()
            C_2.a
        }
        2 -> {
            p1 as PauseEvent
            val reporter = receiver as PlayerEventReporter
            reporter.reportPosition(reporter.player.playbackState.position.flow.value as Double)
            C_2.a
        }
        3 -> {
            p1 as CompleteEvent
            (receiver as PlayerEventReporter).reportStop()
            C_2.a
        }
        // The started flag is set even when session() returns null and begin is skipped; kind 7
        // reports positions only once this flag is true.
        4 -> {
            p1 as FirstFrameEvent
            val reporter = receiver as PlayerEventReporter
            reporter.session()?.begin()
            reporter.started = true
            C_2.a
        }
        // Metadata is reported asynchronously by handing a MetadataReportCoroutine, bound to the
        // session present now, to J_2.F with the reporter's scope. With no session the event is
        // dropped.
        5 -> {
            val event = p1 as MetadataEvent
            val reporter = receiver as PlayerEventReporter
            val session = reporter.session()
            if (session != null) {
                val job = MetadataReportCoroutine(session, event, null)
                J_2.F(reporter.scope, null, null, job, 3)
            }
            C_2.a
        }
        6 -> {
            val event = p1 as PlayerErrorEvent
            PlayerEventReporter.handleError(receiver as PlayerEventReporter, event)
            C_2.a
        }
        7 -> {
            // A subtitle-track change carries its own position. That position is reported only
            // after a first frame has set started, so a track change during startup reports
            // nothing.
            val event = p1 as SetSubtitleTracksAction
            val reporter = receiver as PlayerEventReporter
            if (reporter.started) {
                reporter.reportPosition(event.position)
            }
            C_2.a
        }
        // Kinds 8 through 13 have the same bodies as kinds 0 through 5, so editing one group
        // leaves the other as it was.
        8 -> {
            p1 as ResumeEvent
            val reporter = receiver as PlayerEventReporter
            reporter.reportPosition(reporter.player.playbackState.position.flow.value as Double)
            C_2.a
        }
        9 -> {
            p1 as StopEvent
            (receiver as PlayerEventReporter).reportStop()
            C_2.a
        }
        10 -> {
            p1 as PauseEvent
            val reporter = receiver as PlayerEventReporter
            reporter.reportPosition(reporter.player.playbackState.position.flow.value as Double)
            C_2.a
        }
        11 -> {
            p1 as CompleteEvent
            (receiver as PlayerEventReporter).reportStop()
            C_2.a
        }
        12 -> {
            p1 as FirstFrameEvent
            val reporter = receiver as PlayerEventReporter
            reporter.session()?.begin()
            reporter.started = true
            C_2.a
        }
        13 -> {
            val event = p1 as MetadataEvent
            val reporter = receiver as PlayerEventReporter
            val session = reporter.session()
            if (session != null) {
                val job = MetadataReportCoroutine(session, event, null)
                J_2.F(reporter.scope, null, null, job, 3)
            }
            C_2.a
        }
        // Returns true only when the key produced text that was inserted, or when a key command
        // ran and left consumed set.
        14 -> {
            var handled = false
            val keyEvent = (p1 as z0.b_2).a
            val textInput = receiver as v0_2
            val command: X0.a_2?
            if (keyEvent.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(keyEvent.unicodeChar)) {
                // Only key-downs whose unicode char is not an ISO control character are turned
                // into text; every other key leaves command null and goes to the key-command path
                // below.
                val deadKeys = textInput.i
                val unicodeChar = keyEvent.unicodeChar
                val codePoint: Int?
                // the high bit marks a combining accent (dead key)
                if ((KeyCharacterMap.COMBINING_ACCENT and unicodeChar) != 0) {
                    // The accent is kept in deadKeys.a with its marker bit stripped, and no text
                    // is produced, so the accent waits for the next key press.
                    deadKeys.a = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                    codePoint = null
                } else {
                    val pendingDeadChar = deadKeys.a
                    if (pendingDeadChar != null) {
                        deadKeys.a = null
                        // getDeadChar returns 0 when the accent cannot combine with the key. In
                        // that case the key's own char is used and the accent is lost, because
                        // deadKeys.a was already cleared. Example: a pending acute followed by e
                        // gives é, while a pending acute followed by a key it cannot combine with
                        // gives only that key's char.
                        val deadChar = KeyCharacterMap.getDeadChar(pendingDeadChar, unicodeChar)
                        var combined: Int? = deadChar
                        if (deadChar == 0) {
                            combined = null
                        }
                        if (combined == null) {
                            combined = unicodeChar
                        }
                        codePoint = combined
                    } else {
                        codePoint = unicodeChar
                    }
                }
                command = if (codePoint != null) {
                    // appendCodePoint writes a surrogate pair for code points above the Basic
                    // Multilingual Plane, so the text can be two chars long.
                    val text = StringBuilder().appendCodePoint(codePoint).toString()
                    X0.a_2(text, 1)
                } else {
                    null
                }
            } else {
                command = null
            }
            val selectionState = textInput.f
            val editable = textInput.d
            // Text is inserted only when textInput.d is true. If it is false, handled stays false,
            // and the key-command path is still skipped because the else-if is not reached once
            // command is non-null.
            if (command != null) {
                if (editable) {
                    textInput.a(Ja.h_2.M(command))
                    // selectionState.a is cleared after every insert.
                    selectionState.a = null
                    handled = true
                }
            } else if (mc.l.m(z0.c_2.S(keyEvent), 2)) {
                val keyCommand = textInput.j.z(keyEvent)
                // A key command whose a flag is set runs only when the input is editable; one
                // without the flag runs either way.
                if (keyCommand != null && (!keyCommand.a || editable)) {
                    // consumed starts as true and is passed into b0_2 together with the command,
                    // and its value after the command runs becomes the result of the whole branch.
                    val consumed = v_2()
                    consumed.a = true
                    val commandAction = b0_2(keyCommand, 9, textInput, consumed)
                    val layoutResult = textInput.a.d()
                    val value = textInput.c
                    val offsetMapping = textInput.g
                    val selection = I_2(value, offsetMapping, layoutResult, selectionState)
                    // The text is captured after the command runs so the check below can detect
                    // whether the command changed it.
                    commandAction.invoke(selection)
                    val text = selection.g
                    // A new value goes through textInput.k only when the selection or the text
                    // differs from the value captured before the command. A command that changed
                    // neither sends no update.
                    if (!K_2.a(selection.f, value.b) || text != value.a) {
                        val newValue = w_2.a(value, text, selection.f, 4)
                        textInput.k.invoke(newValue)
                    }
                    val undoManager = textInput.h
                    if (undoManager != null) {
                        // This flag is set after every key command that ran, whether or not the
                        // value changed.
                        undoManager.f = true
                    }
                    handled = consumed.a
                }
            }
            handled
        }
        15 -> {
            // Any movie-detail event not matched below falls into the empty else branch and is
            // ignored.
            val event = p1 as MovieDetailEvent
            val viewModel = receiver as MovieDetailViewModel
            when (event) {
                LoadMovieDetails -> viewModel.loadMovieDetails()
                is AddDownload -> {
                    // Adding a download does not start it here; it hands a WifiDownloadCheck for
                    // the event's movie to J_2.F.
                    J_2.F(W_2.k(viewModel), null, null, WifiDownloadCheck(viewModel, event.movie, null), 3)
                }
                is PauseDownload -> {
                    viewModel.userRepository.pauseDownload(event.item.id)
                }
                DismissDownloadDialog -> viewModel.hideDownloadDialog()
                RefreshMovie -> {
                    J_2.F(W_2.k(viewModel), null, null, RefreshLoader(viewModel, null), 3)
                }
                is LogWatchTrailerEvent -> {
                    // The tracker returned by PlayerHelpers is cast to AnalyticsSink before the
                    // trailer event is tracked.
                    val tracker = PlayerHelpers.analyticsTracker()
                    val trailerEvent = ContentAnalyticsEvent(event.movie, 16)
                    (tracker as AnalyticsSink).track(trailerEvent)
                }
                CancelMovieJob -> {
                    // The active job is cancelled and then forgotten, so a later CancelMovieJob
                    // with no job running does nothing.
                    viewModel.activeJob?.cancel(null)
                    viewModel.activeJob = null
                }
                else -> {}
            }
            C_2.a
        }
        16 -> {
            val timeoutConfig = p1 as Qb.J_2?
            val engineConfig = (receiver as Ob.i_2).d
            // The new client starts from the settings of the client in Ob.i_2.i through newBuilder
            // but gets a Dispatcher of its own.
            val builder = (Ob.i_2.i.value as OkHttpClient).newBuilder()
            builder.dispatcher(Dispatcher())
            (engineConfig.a as xd.k_2).invoke(builder)
            // A null config, or a null field within it, leaves that timeout as the builder already
            // has it. Example: a connect value of 5000 sets 5000 ms, and Long.MAX_VALUE sets 0.
            if (timeoutConfig != null) {
                val connectTimeout = timeoutConfig.b
                if (connectTimeout != null) {
                    val millis = connectTimeout.toLong()
                    val logger = Qb.N_2.a
                    // Long.MAX_VALUE means no timeout, which OkHttp expresses as 0
                    builder.a(if (millis == Long.MAX_VALUE) 0L else millis, TimeUnit.MILLISECONDS)
                }
                val socketTimeout = timeoutConfig.c
                if (socketTimeout != null) {
                    val millis = socketTimeout.toLong()
                    val logger = Qb.N_2.a
                    val timeout = if (millis == Long.MAX_VALUE) 0L else millis
                    val unit = TimeUnit.MILLISECONDS
                    // The socket timeout is applied twice, through builder.b and by storing the
                    // checked duration in builder.y. checkDuration rejects negative values.
                    builder.b(timeout, unit)
                    builder.y = Util.checkDuration("timeout", if (millis != Long.MAX_VALUE) millis else 0L, unit)
                }
            }
            OkHttpClient(builder)
        }
        17 -> {
            // Only RELOAD is acted on; any other listing event returns without effect.
            val event = p1 as ListingEvent
            val viewModel = receiver as ListingViewModel
            if (event == ListingEvent.RELOAD) {
                val stateFlow = viewModel.state
                // The loop rereads the state and retries until stateFlow.l accepts the pair of the
                // value read and its copy, so an update made by another thread between the read
                // and the write is not overwritten.
                do {
                    val current = stateFlow.value
                } while (!stateFlow.l(current, ListingState.copyWith(current, null, true, null, 57)))
                val id = viewModel.id
                val itemsFlow = viewModel.repository.load(viewModel.params, id)
                val errorHandler = FlowErrorHandler(3, 2, null)
                val guardedFlow = OperatorFlow(itemsFlow, errorHandler)
                val resultCollector = ListingResultCollector(viewModel, null)
                // Each RELOAD cancels the collectors of the one before and launches new ones in
                // the scope given by W_2.k(viewModel).
                viewModel.itemsJob?.cancel(null)
                // The new items job replaces the previous one, which was cancelled on the line
                // above.
                viewModel.itemsJob = g0_2.t(OperatorFlow(19, guardedFlow, resultCollector), W_2.k(viewModel))
                val firstAdapter = FlowCollectAdapter(stateFlow, 6)
                val firstFlow = j_2(firstAdapter, 4)
                val secondAdapter = FlowCollectAdapter(stateFlow, 7)
                val secondFlow = j_2(secondAdapter, 5)
                val combiner = ListingStateCombiner(viewModel, null)
                viewModel.filtersJob?.cancel(null)
                // The filters job combines the two flows built from the state with
                // viewModel.filters through ListingStateCombiner. Like the items job, it is
                // cancelled and replaced on each RELOAD.
                viewModel.filtersJob = g0_2.t(g0_2.j(firstFlow, secondFlow, viewModel.filters, combiner), W_2.k(viewModel))
            }
            C_2.a
        }
        18 -> {
            // Kinds 18 and 19 both overwrite the session's contentId with that of the loaded item,
            // so the last loaded item wins.
            val event = p1 as ItemLoadedEvent
            val sessionState = receiver as PlayerSessionState
            sessionState.contentId = event.item.contentId
            C_2.a
        }
        19 -> {
            val event = p1 as ItemLoadedEvent
            val sessionState = receiver as PlayerSessionState
            sessionState.contentId = event.item.contentId
            C_2.a
        }
        20 -> {
            val event = p1 as ItemLoadedEvent
            // Kinds 20 and 21 both hand the loaded item to the session handler's onItemLoaded.
            PlayerSessionHandler.onItemLoaded(receiver as PlayerSessionHandler, event)
            C_2.a
        }
        21 -> {
            val event = p1 as ItemLoadedEvent
            PlayerSessionHandler.onItemLoaded(receiver as PlayerSessionHandler, event)
            C_2.a
        }
        22 -> {
            // Any show-detail event not matched below falls into the empty else branch and is
            // ignored.
            val event = p1 as ShowDetailEvent
            val viewModel = receiver as ShowDetailViewModel
            when (event) {
                LoadShowDetails -> viewModel.loadContent()
                is AddDownloadEvent -> {
                    // The episode download is started through J_2.F with both the episode and its
                    // show.
                    J_2.F(W_2.k(viewModel), null, null, StartEpisodeDownload(event.episode, viewModel, event.show, null), 3)
                }
                is PauseEpisodeDownload -> viewModel.downloadUseCase.pauseDownload(event.item.id)
                is SelectSeasonEvent -> viewModel.selectSeason(event.season)
                RefreshShow -> J_2.F(W_2.k(viewModel), null, null, RefreshShowJob(viewModel, null), 3)
                is LogShowTrailerEvent -> {
                    val tracker = PlayerHelpers.analyticsTracker()
                    val trailerEvent = ContentAnalyticsEvent(event.show, 21)
                    (tracker as AnalyticsSink).track(trailerEvent)
                }
                LoadMoreEpisodes -> {
                    val state = viewModel.uiState.value
                    // A page is requested only when the state says more episodes remain and
                    // isLoadingMore is false. startLoadingMore is called before the request is
                    // built.
                    if (state.hasMoreEpisodes && !viewModel.isLoadingMore.value) {
                        viewModel.startLoadingMore()
                        val season = state.selectedSeason
                        val showId = season.showId
                        val containerId = season.containerId
                        val reverseOrder = state.show.reverseOrder
                        val offset = state.episodesOffset
                        // The page is read for the selected season's show and container, starting
                        // at episodesOffset and EPISODES_PAGE_SIZE long, in the order set by the
                        // show's reverseOrder.
                        val episodesFlow = viewModel.showRepository.getEpisodes(showId, containerId, reverseOrder, offset, EPISODES_PAGE_SIZE)
                        val loadHandler = EpisodesLoadHandler(viewModel, null, 0)
                        val loadedFlow = OperatorFlow(episodesFlow, loadHandler)
                        val resultHandler = DistinctEpisodesLambda(viewModel, null)
                        // The job returned here is not stored, so nothing in this branch can
                        // cancel it later.
                        g0_2.t(OperatorFlow(19, loadedFlow, resultHandler), W_2.k(viewModel))
                    }
                }
                else -> {}
            }
            C_2.a
        }
        23 -> {
            val cueEvent = p1 as CueEvent
            val controller = receiver as AdPlaybackController
            val adSession = controller.adSession
            // Cue events are not handled on the calling thread. A DispatchTask holding the cue and
            // the adSession read at this moment is posted to mainHandler. Kinds 23 and 24 are
            // identical.
            val task = DispatchTask(controller, 3, cueEvent, adSession)
            controller.mainHandler.post(task)
            C_2.a
        }
        24 -> {
            val cueEvent = p1 as CueEvent
            val controller = receiver as AdPlaybackController
            val adSession = controller.adSession
            val task = DispatchTask(controller, 3, cueEvent, adSession)
            controller.mainHandler.post(task)
            C_2.a
        }
        25 -> {
            p1 as BufferingEvent
            // Listeners are notified in the iteration order of the dispatcher's list, each with no
            // arguments.
            for (listener in (receiver as AdListenerDispatcher).listeners as Iterable<*>) {
                (listener as AdEventListener).onBuffering()
            }
            C_2.a
        }
        26 -> {
            p1 as IdleEvent
            for (listener in (receiver as AdListenerDispatcher).listeners as Iterable<*>) {
                listener as AdEventListener
            }
            C_2.a
        }
        27 -> {
            val event = p1 as StateChangeEvent
            // Each listener receives the event's state unchanged.
            for (listener in (receiver as AdListenerDispatcher).listeners as Iterable<*>) {
                (listener as AdEventListener).onStateChange(event.state)
            }
            C_2.a
        }
        28 -> {
            val event = p1 as PlayEvent
            val dispatcher = receiver as AdListenerDispatcher
            for (item in dispatcher.listeners as Iterable<*>) {
                val listener = item as AdEventListener
                // While ready is true, each listener gets onStarted with the player's duration
                // instead of onPlay. ready is cleared only after the loop, so all listeners in one
                // call take the same branch, and later PlayEvents go to onPlay.
                if (dispatcher.ready) {
                    listener.onStarted(dispatcher.player.duration)
                    continue
                }
                listener.onPlay(event.position)
            }
            dispatcher.ready = false
            C_2.a
        }
        else -> {
            // Every kind not matched above, including 29 and any out-of-range value, treats the
            // argument as a SetSubtitleTracksAction and passes its position to each listener's
            // onProgress.
            val event = p1 as SetSubtitleTracksAction
            for (listener in (receiver as AdListenerDispatcher).listeners as Iterable<*>) {
                (listener as AdEventListener).onProgress(event.position)
            }
            C_2.a
        }
    }
}
