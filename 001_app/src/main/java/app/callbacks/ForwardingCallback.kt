/*
 * Implements several callback interfaces in one class, each method casting `owner`, `first` and
 * `second` to the types it needs. `classFlag` is read only by `invoke`, `onSendFailed` and `then`,
 * where it picks the branch and so the expected field types. The two secondary constructors fix
 * the flag at 0 or 2 for load-error and load-data uses. Most methods just forward the three
 * fields, plus their own argument, to one other call.
 */
package app.callbacks

import android.app.Activity
import android.util.Log

import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.IInAppMessageViewWrapper
import com.braze.ui.inappmessage.listeners.IWebViewClientStateListener
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber

import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.Scope
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.android.core.internal.gestures.SentryGestureListener

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

import delivery.SendFailureListener
import diagnostics.LogLevel
import events.ListenerEvent
import events.ValueConsumer
import logging.LogConfig
import mediasource.LoadData
import mediasource.LoadEvent
import mediasource.MediaPeriodKey
import mediasource.PlayerSessionHandler
import network.NetworkCall
import playback.TrackSet
import records.PendingEvent
import records.PendingRequest
import selection.SelectionParameters
import selection.TrackOption
import selection.TrackOptionFactory
import storage.CacheStore

/**
 * Shared callback implementation; [classFlag] selects which of the
 * wrapped operations a multi-purpose callback method performs.
 */
class ForwardingCallback(
    val owner: Any?,
    val classFlag: Int,
    val first: Any?,
    val second: Any?
) : ListenerEvent, IWebViewClientStateListener, ValueConsumer, TrackOptionFactory, ListenerSet.Event<Any?>, Continuation<Any?, Any?>,
    OnSuccessListener<Any?>, SynchronizationGuard.CriticalSection<Any?>, Scope.IWithTransaction, SendFailureListener {

    /**
     * Fixes flag 0, which `invoke` sends to `onLoadError`; the load data goes to `first` and the
     * exception to `second`.
     */
    constructor(owner: ActionCallback, loadEvent: LoadEvent, first: LoadData, second: IOException, flag: Boolean) : this(owner, 0, first, second)

    /**
     * Fixes flag 2 and keeps the period key in `second`, where `accept` reads it.
     */
    constructor(owner: PlaybackStateMapping, second: MediaPeriodKey?, first: LoadData) : this(owner, 2, first, second)

    /**
     * Builds one option per track, in track order. `trackIndices` is read by track position, so it
     * needs at least `trackGroup.length` entries. Example: a group of length 3 yields options for
     * tracks 0, 1 and 2, using `trackIndices[0]` to `trackIndices[2]`. All options share
     * `groupIndex`, the `owner` parameters and the two nullable strings.
     */
    override fun createTrackList(groupIndex: Int, trackGroup: TrackSet, trackIndices: IntArray): ImmutableList<TrackOption> {
        val builder = ImmutableList.builder<TrackOption>()
        for (trackIndex in 0 until trackGroup.length) {
            builder.add(TrackOption(groupIndex, trackGroup, trackIndex, owner as SelectionParameters, trackIndices[trackIndex], first as String?, second as String?))
        }
        return builder.build()
    }

    override fun accept(t: ITransaction?) {
        SentryGestureListener.b(owner as SentryGestureListener, first as IScope, second as ITransaction?, t)
    }

    /**
     * The window index is taken from the mapping when the value arrives.
     */
    override fun accept(t: Any?) {
        val obj = t as PlayerSessionHandler
        val parent = owner as PlaybackStateMapping
        obj.onLoadData(parent.windowIndex, second as MediaPeriodKey?, first as LoadData)
    }

    override fun b() {
        BrazeInAppMessageManager.c(owner as IInAppMessageViewWrapper, first as BrazeInAppMessageManager, second as Activity)
    }

    override fun execute(): Any? {
        return DefaultScheduler.a(owner as DefaultScheduler, first as TransportContext, second as EventInternal)
    }

    /**
     * Flag 0 reports a load error to the `StateKey`. Every other flag expects `owner` to be an
     * event time and the fields to be track groups and selections for the collector.
     */
    override fun invoke(t: Any?) {
        when (classFlag) {
            0 -> (t as StateKey).onLoadError(owner as ActionCallback, first as LoadData, second as IOException)
            else -> DefaultAnalyticsCollector.f0(owner as AnalyticsListener.EventTime, first as TrackGroupArray, second as TrackSelectionArray, t as AnalyticsListener)
        }
    }

    /** Logs the failed send, marks the item as failed in the store and notifies the optional listener. */
    override fun onSendFailed(exception: IOException, call: NetworkCall?) {
        // Flag 11 treats `owner` as a `PendingRequest` and logs only when `LogConfig.level` is
        // `DEBUG`. Every other flag treats it as a `PendingEvent` and always logs at error level.
        // Both branches mark the item failed in the store kept in `first`'s field `c`. They then
        // pass the same exception and call to the listener in `second`; a null listener stops the
        // chain there.
        when (classFlag) {
            11 -> {
                val request = owner as PendingRequest
                val str = "Failed to send " + request.label
                if (LogConfig.level == LogLevel.DEBUG) {
                    Log.d("PersistentCacheBackend", str)
                }
                val store = (first as androidx.room.d_2).c as CacheStore
                store.markRequestFailed(request)
                val listener = second as SendFailureListener?
                listener?.onSendFailed(exception, call)
            }
            else -> {
                val event = owner as PendingEvent
                val message = "Failed to send " + event.label
                SentryLogcatAdapter.e("PersistentCacheBackend", message)
                val store = (first as androidx.room.d_2).c as CacheStore
                store.markEventFailed(event)
                val listener = second as SendFailureListener?
                listener?.onSendFailed(exception, call)
            }
        }
    }

    /**
     * `owner`, the task in `first`, the subscriber in `second` and the `ConfigContainer` result
     * are all passed on, so the result must be of that type.
     */
    override fun onSuccess(result: Any?) {
        RolloutsStateSubscriptionsHandler.a(
            owner as RolloutsStateSubscriptionsHandler, first as Task<*>, second as RolloutsStateSubscriber, result as ConfigContainer
        )
    }

    override fun then(task: Task<Any?>): Any? {
        // Flag 5 is for the Crashlytics helper and flag 6 for the remote config helper. Any other
        // flag goes to the realtime HTTP client, with `first` and `second` as tasks.
        return when (classFlag) {
            5 -> CrashlyticsTasks.a(owner as TaskCompletionSource<*>, first as AtomicBoolean, second as CancellationTokenSource, task)
            6 -> FirebaseRemoteConfig.h(owner as FirebaseRemoteConfig, first as Task<*>, second as Task<*>, task)
            else -> ConfigRealtimeHttpClient.b(owner as ConfigRealtimeHttpClient, first as Task<*>, second as Task<*>, task)
        }
    }
}
