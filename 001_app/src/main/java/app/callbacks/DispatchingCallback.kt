/*
 * Implements many single-method callback interfaces in one class. Each method casts `target` and
 * `payload` to the types it expects and combines them with its own call arguments. In `create`,
 * `execute` and `invoke`, `classFlag` picks the branch and so fixes the types the two fields must
 * hold. A field of the wrong type only fails with a `ClassCastException` when that method runs,
 * not at construction. The only state the methods write lives in the objects they reach: the
 * `PendingFileTask` fields, `CastController.castContext` and `StartupTracker.started`.
 */
package app.callbacks

import android.content.Context
import android.content.ContextWrapper
import android.util.SparseArray
import android.view.View

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.TracksInfo
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

import java.io.File
import java.util.Date
import java.util.HashMap

import activity.LifecycleActivity
import analytics.ProfileProvider
import captions.CaptionExtractor
import casting.CastController
import events.IterationListener
import events.ListenerEvent
import events.ValueConsumer
import extraction.ExtractorProvider
import extraction.MediaExtractor
import fileevents.FileReadyListener
import files.FileSource
import files.PendingFileTask
import handlers.CompletionCallback
import jobs.CoroutineJob
import jobs.ResizeAction
import mediasource.LoadData
import mediasource.MediaPeriodKey
import mediasource.PlayerSessionHandler
import mediasource.SourceBuilder
import mediasource.UnsupportedCaptionExtractor
import playback.EventFlags
import playback.PlaybackChange
import playback.PlaybackMetric
import playback.PlaybackState
import playback.PlayerHandle
import rendering.RendererEvent
import rendering.RendererStats
import runners.StartupRunnable
import safety.CrashGuard
import sdk.FeatureConfig
import sdk.SdkCore
import settings.AppSettings
import startup.StartupTracker

/**
 * Shared callback implementation; [classFlag] selects which of the
 * wrapped operations a multi-purpose callback method performs.
 */
class DispatchingCallback(
    val classFlag: Int,
    val target: Any?,
    val payload: Any?
) : ListenerEvent, IterationListener, OnApplyWindowInsetsListener, OnCompleteListener<Any?>, ExtractorProvider, ValueConsumer,
    FileReadyListener, CallbackToFutureAdapter.Resolver<Any?>, SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Any?>, ListenerSet.IterationFinishedEvent<Any?>, DefaultTrackSelector.TrackInfo.Factory<Nothing>,
    Continuation<Any?, Any?> {

    /**
     * Stores the source and the file on the task before running its `onReady` action, so the
     * action sees both. A null action leaves the values stored and runs nothing.
     */
    override fun onFileReady(file: File) {
        val parent = target as PendingFileTask
        parent.source = payload as FileSource
        parent.file = file
        val action = parent.onReady
        if (action != null) action.run()
    }

    /**
     * The window index and period id are read from the mapping when the value arrives, not when
     * this callback was built.
     */
    override fun accept(t: Any?) {
        val obj = t as PlayerSessionHandler
        val parent = target as PlaybackStateMapping
        obj.onPeriodLoadData(parent.windowIndex, parent.periodId as MediaPeriodKey?, payload as LoadData)
    }

    /**
     * Hands the job a `CompletionCallback` with flag 21 that carries the completer, so the future
     * resolves when the job finishes. The returned `payload` becomes the adapter's description of
     * that future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val resizeAction: CoroutineJob = target as ResizeAction
        resizeAction.invokeOnCompletion(CompletionCallback(21, completer, resizeAction))
        return payload
    }

    /** Collects the callbacks registered for each set flag and hands them on together. */
    override fun applySparseState(key: Any?, sparse: EventFlags) {
        // Example: if `sparse` holds flags 3 and 7, the array gets `callbacksByFlag[3]` under key
        // 3 and `callbacksByFlag[7]` under key 7. Every set flag needs a registered callback,
        // because the non-null cast throws on a missing one. The array is sized to the flag count
        // up front.
        val listener = key as StateKey
        val callbacksByFlag = (target as PlayAction).callbacksByFlag
        val events = ProfileProvider()
        events.flags = sparse
        val flagArray = sparse.flags
        val size = flagArray.size()
        val sparseArray = SparseArray<ActionCallback>(size)
        for (i in 0 until flagArray.size()) {
            val flag = sparse.flagAt(i)
            val callback = callbacksByFlag.get(flag) as ActionCallback
            sparseArray.append(flag, callback)
        }
        events.callbacks = sparseArray
        listener.onEvents(payload as PlayerHandle, events)
    }

    /** Starts the startup task once, when both the settings and the feature allow it. */
    fun startIfEnabled() {
        // The key is passed unchanged to the `StartupRunnable`.
        val startKey = payload as String
        // When `CrashGuard` blocks `StartupTracker`, the method does nothing. Inside, each failure
        // is reported to `CrashGuard` instead of being thrown.
        if (!CrashGuard.isBlocked(StartupTracker::class.java)) {
            val appSettings = target as AppSettings?
            try {
                // Stays false when `FeatureConfig` is blocked or loading it throws, so either case
                // prevents the start.
                var featureEnabled = false
                val settingsEnabled = appSettings != null && appSettings.enabled
                val sdk = SdkCore.instance
                val featureConfig = FeatureConfig.instance
                if (!CrashGuard.isBlocked(FeatureConfig::class.java)) {
                    try {
                        FeatureConfig.instance.load()
                        featureEnabled = FeatureConfig.toggle.isEnabled()
                    } catch (e: Throwable) {
                        CrashGuard.report(FeatureConfig::class.java, e)
                    }
                }
                // Both checks must pass; null settings count as disabled.
                if (settingsEnabled && featureEnabled) {
                    val tracker = StartupTracker.instance
                    if (!CrashGuard.isBlocked(tracker)) {
                        try {
                            // The flag is set before the runnable is submitted, so a later call
                            // finds it set and submits nothing. If `execute` throws, the flag
                            // stays set and the error goes to `CrashGuard` under the tracker.
                            if (!StartupTracker.started) {
                                StartupTracker.started = true
                                SdkCore.executor().execute(StartupRunnable(startKey, 1))
                            }
                        } catch (e: Throwable) {
                            CrashGuard.report(tracker, e)
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashGuard.report(StartupTracker::class.java, e)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(index: Int, group: TrackGroup, trackIndices: IntArray): List<Nothing> {
        // Flag 27 needs an `IntArray` payload; every other flag needs a `String` payload.
        return when (classFlag) {
            27 -> DefaultTrackSelector.a(target as DefaultTrackSelector.Parameters, payload as IntArray, index, group, trackIndices) as List<Nothing>
            else -> DefaultTrackSelector.d(target as DefaultTrackSelector.Parameters, payload as String, index, group, trackIndices) as List<Nothing>
        }
    }

    /**
     * Always returns exactly one extractor: a `CaptionExtractor` over a parser built for the
     * format when the factory supports it, and an `UnsupportedCaptionExtractor` for that format
     * otherwise.
     */
    override fun createExtractors(): Array<MediaExtractor> {
        val builder = target as SourceBuilder
        val parserFactory = builder.captionParserFactory
        val format = payload as androidx.media3.common.a_2
        return arrayOf<MediaExtractor>(
            if (parserFactory.supports(format)) CaptionExtractor(builder.captionParserFactory.create(format), null) else UnsupportedCaptionExtractor(format)
        )
    }

    override fun execute(): Any? {
        // Flag 15 needs an `Iterable` payload; any other flag needs a `HashMap`.
        return when (classFlag) {
            15 -> Uploader.e(target as Uploader, payload as Iterable<*>)
            else -> Uploader.h(target as Uploader, payload as HashMap<*, *>)
        }
    }

    /**
     * Flag 0 ignores the event. Flags 1 and 3 to 6 call a `StateKey` method with `target` as the
     * `ActionCallback`. Flags 17 to 25 pass `target` as the event time to
     * `DefaultAnalyticsCollector`. Every other flag, 2 included, falls to the last branch and
     * needs a `VideoSize` payload.
     */
    override fun invoke(t: Any?) {
        when (classFlag) {
            0 -> return
            1 -> (t as StateKey).onPlaybackState(target as ActionCallback, payload as PlaybackState)
            3 -> (t as StateKey).onRendererStats(target as ActionCallback, payload as RendererStats)
            4 -> (t as StateKey).onRendererEvent(target as ActionCallback, payload as RendererEvent)
            5 -> (t as StateKey).onPlaybackChange(target as ActionCallback, payload as PlaybackChange)
            6 -> {
                val listener = t as StateKey
                val eventTime = target as ActionCallback
                val metric = payload as PlaybackMetric
                listener.onPlaybackMetric(eventTime, metric)
                val value = metric.value
            }
            17 -> DefaultAnalyticsCollector.B(target as AnalyticsListener.EventTime, payload as AudioAttributes, t as AnalyticsListener)
            18 -> DefaultAnalyticsCollector.q0(target as AnalyticsListener.EventTime, payload as PlaybackParameters, t as AnalyticsListener)
            20 -> DefaultAnalyticsCollector.i0(target as AnalyticsListener.EventTime, payload as TracksInfo, t as AnalyticsListener)
            21 -> DefaultAnalyticsCollector.S(target as AnalyticsListener.EventTime, payload as Player.Commands, t as AnalyticsListener)
            22 -> DefaultAnalyticsCollector.n(target as AnalyticsListener.EventTime, payload as TrackSelectionParameters, t as AnalyticsListener)
            23 -> DefaultAnalyticsCollector.t(target as AnalyticsListener.EventTime, payload as List<*>, t as AnalyticsListener)
            24 -> DefaultAnalyticsCollector.G(target as AnalyticsListener.EventTime, payload as DeviceInfo, t as AnalyticsListener)
            25 -> DefaultAnalyticsCollector.d0(target as AnalyticsListener.EventTime, payload as Metadata, t as AnalyticsListener)
            else -> DefaultAnalyticsCollector.N(target as AnalyticsListener.EventTime, payload as VideoSize, t as AnalyticsListener)
        }
    }

    /**
     * Takes no flag; `target` must be the collector and `payload` the player, and `flagSet` is
     * passed on untouched.
     */
    override fun invoke(t: Any?, flagSet: FlagSet) {
        DefaultAnalyticsCollector.T(target as DefaultAnalyticsCollector, payload as Player, t as AnalyticsListener, flagSet)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return DefaultInAppMessageViewWrapper.b(target as View, payload as DefaultInAppMessageViewWrapper, view, insets)
    }

    /** Stores the cast context and registers the controller with the hosting activity's lifecycle. */
    override fun onComplete(task: Task<Any?>) {
        // Reading `task.result` on a failed task throws, so in that case nothing is stored or
        // registered.
        val controller = target as CastController
        var context: Context = payload as Context
        controller.castContext = task.result as CastContext
        // Unwraps context wrappers until an activity with a lifecycle appears. For example, a
        // theme wrapper around such an activity is stripped once, and then the observer is added.
        // The loop stops at the first context that is not a wrapper. If no `LifecycleActivity` was
        // found by then, it throws, with `castContext` already set.
        while (context is ContextWrapper) {
            if (context is LifecycleActivity) {
                context.lifecycle.addObserver(controller)
                return
            }
            context = context.baseContext
        }
        throw IllegalStateException("Context should be an instance of ComponentActivity")
    }

    /**
     * Passes `target`, the `Date` payload and the finished task to `ConfigFetchHandler` and
     * returns its result as the continuation's value.
     */
    override fun then(task: Task<Any?>): Any? {
        return ConfigFetchHandler.c(target as ConfigFetchHandler, payload as Date, task)
    }
}
