/*
 * Wraps a numbered action and up to three untyped arguments in a Runnable, so the action can be
 * queued or posted and run later on whatever thread executes it. The run method switches on the
 * type code, casts target, payload and extra to the types that case expects, and then either does
 * the work inline or hands the three values to a static helper. The casts are checked only when
 * run executes, so a type code paired with the wrong argument types fails there with a
 * ClassCastException, not when the task is built. Each instance is fixed at construction and keeps
 * no state between runs.
 */
package app.dispatch

import ads.AdRequest
import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.view.SurfaceView
import android.view.View
import android.view.ViewParent
import android.widget.ListView
import androidx.media3.common.a_2
import app.ads.tracking.TrackingSession
import app.callbacks.EventCallback
import app.callbacks.PeriodQueue
import app.events.EventListener
import app.events.EventRequest
import auth.LoginException
import auth.RequestErrorException
import com.braze.events.FeedUpdatedEvent
import com.braze.ui.BrazeFeedFragment
import com.braze.ui.inappmessage.views.InAppMessageImmersiveBaseView
import com.facebook.FacebookRequestError
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.common.util.BiConsumer
import com.google.common.collect.ImmutableList
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.npaw.analytics.product.experiments.Experiment
import com.npaw.balancer.providers.p2p.PeerManager
import com.npaw.balancer.providers.p2p.SegmentDownloader
import compat.SurfaceSyncCompat
import emoji.FontMetadataLoader
import emoji.ShutdownLoaderCallback
import emojiconfig.DefaultEmojiConfig
import errors.ErrorResult
import errors.PlayerErrorType
import graphics.SurfaceTransactions
import http.Call
import http.CallHolder
import http.Callback
import http.Response
import io.sentry.IScope
import io.sentry.ReplayRecording
import io.sentry.SpanContext
import io.sentry.android.replay.ReplayCache
import io.sentry.android.replay.ScreenshotRecorder
import io.sentry.android.replay.util.PersistableLinkedList
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode
import io.sentry.cache.PersistingScopeObserver
import java.io.IOException
import java.util.concurrent.ThreadPoolExecutor
import loading.LoaderCallback
import mediautil.Assertions
import mediautil.Util
import player.cast.session.CastSessionHolder
import player.view.SurfaceAction
import playback.DecoderReuseInfo
import playback.PlaybackHolder
import playback.PlayerImpl
import playback.ResizeState
import source.PeriodId
import startup.BackgroundEmojiLoader
import sync.SyncState
import tasks.IndexedTask

/**
 * Runs one of several small tasks, chosen by [type], on [target] with [payload] and [extra].
 */
class DispatchTask(
    val target: Any?,
    val type: Int,
    val payload: Any?,
    val extra: Any?,
) : Runnable {
    override fun run() {
        // Codes 0 to 28 each pick one action; any other value, including negative numbers, reaches
        // the final else branch.
        when (type) {
            0 -> {
                val action = target as PlayAction
                Util.SDK_INT
                val player = action.listener.player
                val format = payload as a_2
                // The new format is stored on the player first, then an event carrying the same
                // format and the optional reuse info is stamped with the collector's current event
                // time and sent under id 1009. Case 6 repeats this for the video format with id
                // 1017 and a final argument of 0 instead of 1.
                player.audioFormat = format
                val collector = player.eventCollector
                val eventTime = collector.currentEventTime()
                collector.sendEvent(eventTime, 1009, EventCallback(eventTime, format, extra as DecoderReuseInfo?, 1))
            }

            1 -> InAppMessageImmersiveBaseView.a(target as View, payload as InAppMessageImmersiveBaseView, extra as ViewParent)
            2 -> {
                // The listener receives the request's window index and media period id together
                // with an exception that may be null.
                val request = target as EventRequest
                (payload as EventListener).onError(request.windowIndex, request.mediaPeriodId, extra as Exception?)
            }

            3 -> {
                val session = target as TrackingSession
                val activeRequest = session.currentRequest
                // The session is stopped only when its current request equals the request passed
                // in extra. This check runs before the error code is read, so it applies to every
                // error code.
                if (activeRequest != null && activeRequest == extra as AdRequest?) {
                    session.stop(true)
                }
                val code = (payload as ErrorResult).code
                // Only these two licence error codes destroy the session. onFatalError then runs
                // only if the session has not already marked the error as handled.
                if (code == PlayerErrorType.LicenseKeyNotFound || code == PlayerErrorType.LicenseAuthenticationFailed) {
                    session.destroy()
                    if (!session.errorHandled) {
                        session.onFatalError()
                    }
                }
            }

            4 -> {
                val loader = target as BackgroundEmojiLoader
                val callback = payload as LoaderCallback
                val executor = extra as ThreadPoolExecutor
                try {
                    // A null config is turned into an exception here, so it takes the same catch
                    // path as any later failure: the callback is told about the failure and the
                    // executor is shut down.
                    val config = DefaultEmojiConfig.create(loader.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = config.metadataLoader as FontMetadataLoader
                    // The executor is assigned while holding the loader's lock, and load is called
                    // only after that assignment.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    // The callback and executor are passed on together, wrapped in
                    // ShutdownLoaderCallback.
                    config.metadataLoader.load(ShutdownLoaderCallback(callback, executor))
                } catch (e: Throwable) {
                    callback.onFailed(e)
                    executor.shutdown()
                }
            }

            5 -> {
                val rootSurfaceControl = (target as SurfaceView).rootSurfaceControl
                // With no root surface control nothing happens, and the payload action is not
                // invoked.
                if (rootSurfaceControl != null) {
                    val group = SurfaceSyncCompat.createSyncGroup()
                    (extra as SyncState).syncGroup = group
                    Assertions.checkState(group.add(rootSurfaceControl, IndexedTask(18)))
                    (payload as SurfaceAction).invoke()
                    // The payload action runs first, then a new transaction is applied on draw to
                    // the root surface control.
                    SurfaceControlHelper.applyOnDraw(rootSurfaceControl, SurfaceTransactions.create())
                }
            }

            6 -> {
                val action = target as PlayAction
                Util.SDK_INT
                val player = action.listener.player
                val format = payload as a_2
                player.videoFormat = format
                val collector = player.eventCollector
                val eventTime = collector.currentEventTime()
                collector.sendEvent(eventTime, 1017, EventCallback(eventTime, format, extra as DecoderReuseInfo?, 0))
            }

            7 -> AudioRendererEventListener.EventDispatcher.d(
                target as AudioRendererEventListener.EventDispatcher,
                payload as Format,
                extra as DecoderReuseEvaluation,
            )

            8 -> DrmSessionEventListener.EventDispatcher.e(
                target as DrmSessionEventListener.EventDispatcher,
                payload as DrmSessionEventListener,
                extra as Exception,
            )

            9 -> MediaSourceEventListener.EventDispatcher.e(
                target as MediaSourceEventListener.EventDispatcher,
                payload as MediaSourceEventListener,
                extra as MediaLoadData,
            )

            10 -> VideoRendererEventListener.EventDispatcher.i(
                target as VideoRendererEventListener.EventDispatcher,
                payload as Format,
                extra as DecoderReuseEvaluation,
            )

            // Codes 11 to 17 pass their three values straight to static helpers, always in the
            // order target, payload, extra.
            11 -> SessionManager.a(target as SessionManager, payload as Context, extra as PerfSession)
            12 -> TransportManager.f(target as TransportManager, payload as GaugeMetric, extra as ApplicationProcessState)
            13 -> TransportManager.c(target as TransportManager, payload as TraceMetric, extra as ApplicationProcessState)
            14 -> TransportManager.d(target as TransportManager, payload as NetworkRequestMetric, extra as ApplicationProcessState)
            15 -> ConfigGetParameterHandler.a(
                target as BiConsumer<String, ConfigContainer>,
                payload as String,
                extra as ConfigContainer,
            )

            16 -> Experiment.a(
                target as LinkedHashMap<String, Map<String, Experiment>>,
                payload as Experiment,
                extra as (Experiment) -> String,
            )

            17 -> SegmentDownloader.a(target as SegmentDownloader, payload as String, extra as PeerManager)
            18 -> {
                CustomTabLoginMethodHandler.i
                val handler = target as CustomTabLoginMethodHandler
                val request = payload as LoginClient.Request
                val values = extra as Bundle
                // On success, o receives the values and a null exception. On LoginException it
                // receives a null bundle and the exception instead.
                try {
                    handler.i(request, values)
                    handler.o(request, values, null)
                } catch (e: LoginException) {
                    handler.o(request, null, e)
                }
            }

            19 -> {
                val handler = target as NativeAppLoginMethodHandler
                val request = payload as LoginClient.Request
                val values = extra as Bundle
                try {
                    handler.i(request, values)
                    handler.p(request, values)
                } catch (e: RequestErrorException) {
                    val error: FacebookRequestError = e.requestError
                    handler.o(request, error.d, error.a(), error.b.toString())
                } catch (e: LoginException) {
                    handler.o(request, null, e.message, null)
                }
            }

            // Codes 20 to 23 also delegate to static helpers in the order target, payload, extra.
            20 -> ScreenshotRecorder.a(target as ScreenshotRecorder, payload as View, extra as ArrayList<ViewHierarchyNode>)
            21 -> ScreenshotRecorder.b(target as ScreenshotRecorder, payload as ViewHierarchyNode, extra as View)
            22 -> PersistableLinkedList.a(
                target as PersistableLinkedList<ReplayRecording>,
                payload as ReplayRecording,
                extra as ReplayCache,
            )

            23 -> PersistingScopeObserver.b(target as PersistingScopeObserver, payload as SpanContext, extra as IScope)
            24 -> {
                val call = (target as CallHolder).call as Call
                val canceled = call.delegate.isCanceled()
                val callback = payload as Callback
                // A canceled call always reports an IOException with the message "Canceled" and
                // ignores extra. Otherwise extra is passed as the response and may be null.
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, extra as Response?)
                }
            }

            25 -> {
                val call = (target as CallHolder).call as Call
                (payload as Callback).onFailure(call, extra as Throwable?)
            }

            26 -> {
                // Missing session, disconnected session or missing remote client all end the task
                // at the return below, and no tracks are changed.
                val session = (target as CastSessionHolder).castContext
                    .sessionManager
                    .currentCastSession
                    ?.takeIf { it.isConnected }
                val client = session?.remoteMediaClient ?: return
                // The payload function gets the current media status, which may be null, and
                // returns the tracks to be turned off.
                val tracks = (payload as (MediaStatus?) -> Iterable<MediaTrack>).invoke(client.mediaStatus)
                val toDisableTrackIds = tracks.map { it.id }
                // The new selection keeps the active ids minus those being turned off, and is
                // empty when the status or its active ids are null. For example, active ids [1, 2,
                // 3], tracks to turn off with id [2] and extra "5" give [1, 3, 5]. An extra that
                // is null or not a whole number adds nothing, and an id already kept is not
                // removed from the list before it is added again.
                val selectedTrackIds = client.mediaStatus?.activeTrackIds
                    ?.filter { toDisableTrackIds.contains(it).not() }
                    ?.toMutableList()
                    ?: mutableListOf()
                (extra as String?)?.toLongOrNull()?.let(selectedTrackIds::add)
                client.setActiveMediaTracks(selectedTrackIds.toLongArray())
            }

            // Unlike the other cases, the arguments are passed in the order extra, payload,
            // target.
            27 -> BrazeFeedFragment.i(extra as ListView, payload as FeedUpdatedEvent, target as BrazeFeedFragment)
            28 -> {
                val state = target as ResizeState
                val list = (payload as ImmutableList.Builder<PeriodId>).build()
                val collector = state.eventCollector
                // The collector's player must be set, or the !! throws a NullPointerException. The
                // cast further down also requires it to be a PlayerImpl.
                val player = collector.player!!
                val queue = collector.periodQueue
                queue.mediaPeriodQueue = ImmutableList.copyOf(list)
                // The period queue is always replaced. The playing and reading ids change only
                // when the new list has at least one entry, so an empty list keeps the earlier
                // ids.
                if (!list.isEmpty()) {
                    queue.playingPeriodId = list[0]
                    queue.readingPeriodId = extra as PeriodId
                }
                // The current period id is worked out only when none is set yet, using the queue
                // just stored and the playing id.
                if (queue.currentPeriodId == null) {
                    queue.currentPeriodId = PeriodQueue.findCurrentPeriodId(
                        player,
                        queue.mediaPeriodQueue,
                        queue.playingPeriodId,
                        queue.period,
                    )
                }
                queue.updateTimelines((player as PlayerImpl).getCurrentTimeline())
            }

            else -> {
                // The payload pair holds the window index as its first element, which must be a
                // non-null Int, and an optional period id as its second.
                val collector = (target as PlaybackHolder).owner.eventCollector
                val pair = payload as Pair<*, *>
                collector.onError(pair.first as Int, pair.second as PeriodId?, extra as Exception?)
            }
        }
    }
}
