/*
 * One class implements many callback interfaces. Each instance chooses its behaviour from the int
 * tag a and casts the stored object b to whatever type that behaviour needs. Whoever builds an
 * instance must pair the tag with a matching type for b, because a mismatch only shows up as a
 * ClassCastException when the callback runs. Where a method branches on a, any tag it does not
 * list falls to its else branch. Methods with no branch ignore the tag and always treat b the same
 * way.
 */
package com.google.firebase.crashlytics.internal.common

import activityresult.ResultCallback
import advertising.AdvertisingWarningSource
import androidx.activity.result.ActivityResult
import kotlin.collections.builders.ListBuilder
import callbacks.ResultHandler
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import events.PlayerWarningEvent
import extractor.StreamMetadata
import extractor.TimestampConverter
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.SentryLevel
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.navigation.SentryNavigationListener
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.util.HintUtils
import io.sentry.util.TracingUtils
import java.lang.reflect.Constructor
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import kotlin.jvm.internal.n_2
import listeners.SuccessHandler
import mediautil.MediaUtil
import mediautil.ValueConsumer
import mobile.app.Mobile1001Activity
import org.json.JSONException
import results.ActivityResultHandler
import shared.CollectionOps
import snapshots.SnapshotGlobals
import splash.KeepCondition
import androidx.compose.runtime.MutableState
import warningcodes.PlayerWarningCode
import warningmapping.WarningMapper
import warnings.WarningDispatcher
import warnings.WarningListener
import warnings.WarningType

/**
 * Callback object whose behaviour is selected by [a]; [b] holds the value the selected body works on.
 */
@Suppress("UNCHECKED_CAST")
class j_2(b: Any?, a: Int) :
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    ObjectConstructor<Any?>,
    ResultCallback,
    WarningListener,
    TimestampConverter,
    ValueConsumer,
    ScopeCallback,
    HintUtils.SentryHintFallback,
    Scope.IWithPropagationContext,
    KeepCondition,
    OnSuccessListener<Any?> {

    /**
     * Tags checked below are 0–3, 7, 9, 10, 16–21, 23 and 27. The secondary constructor sets 13.
     */
    @JvmField
    val a: Int = a

    /**
     * Nullable and untyped. Each method casts it unchecked to the type its branch expects.
     */
    @JvmField
    val b: Any? = b

    /**
     * Casts the function to n_2 and tags it 13. No branch lists 13, so such an instance takes the
     * else branches; d() casts b to n_2.
     */
    constructor(function: Function2<*, *, *>) : this(function as n_2, 13)

    override fun onWarning(type: WarningType, message: String) {
        // Tag 10 reports a general advertising warning and ignores the type. Any other tag maps
        // the type to a code and dispatches it.
        when (this.a) {
            10 -> {
                val emitter = (b as AdvertisingWarningSource).eventEmitter
                val event = PlayerWarningEvent(PlayerWarningCode.AdvertisingGeneral, message)
                emitter.emit(event)
            }
            else -> {
                val code = WarningMapper.toWarningCode(type)
                (b as WarningDispatcher).dispatch(code, message)
            }
        }
    }

    override fun accept(propagationContext: PropagationContext) {
        TracingUtils.b(b as IScope, propagationContext)
    }

    /**
     * Appends each received value to the ListBuilder held in b.
     */
    override fun accept(value: Any?) {
        (b as ListBuilder).add(value)
    }

    override fun accept(hint: Any?, clazz: Class<*>) {
        // Tag 21 expects an ILogger in b. Every other tag expects a SentryNullableConsumer.
        when (a) {
            21 -> HintUtils.a(b as ILogger, hint, clazz)
            else -> HintUtils.b(b as HintUtils.SentryNullableConsumer<Any?>, hint, clazz)
        }
    }

    override fun apply(input: Any?): Any? {
        // The input must be a SessionEvent, which is handed to EventGDTLogger.a together with the
        // logger in b.
        return EventGDTLogger.a(b as EventGDTLogger, input as SessionEvent)
    }

    override fun shouldKeep(): Boolean {
        val activity = b as Mobile1001Activity
        // Keeps the condition true while readyState is false. For example, readyState false gives
        // true, and once it becomes true this returns false.
        return !(activity.readyState.value as Boolean)
    }

    override fun onResult(value: Any?) {
        when (a) {
            // Tag 9 reads the handler out of the MutableState on every call, so it always uses
            // whichever handler is current at that time.
            9 -> ((b as MutableState<*>).value as ResultHandler).invoke(value)
            else -> {
                val result = value as ActivityResult
                (b as ActivityResultHandler).invoke(result)
            }
        }
    }

    override fun construct(): Any? {
        // Tag 7 builds the object from a Class. Every other tag builds it from a Constructor.
        return when (a) {
            7 -> ConstructorConstructor.k(b as Class<*>)
            else -> ConstructorConstructor.l(b as Constructor<*>)
        }
    }

    /** Drops the stored observer from [SnapshotGlobals.observers]. */
    fun d() {
        val observer = b as n_2
        // The read of observers, the removal and the write-back all happen under the lock, so
        // concurrent updates to the list are not lost.
        synchronized(SnapshotGlobals.lock) {
            SnapshotGlobals.observers = CollectionOps.without(SnapshotGlobals.observers as Iterable<*>, observer)
        }
    }

    override fun onSuccess(result: Any?) {
        val target = b
        when (a) {
            27 -> (target as SuccessHandler).invoke(result)
            else -> (target as SuccessHandler).invoke(result)
        }
    }

    override fun run(scope: IScope) {
        // Tags 16–20 and 23 each route the scope to a different Sentry helper. Any other tag
        // treats b as a SentryLevel and sets it on the scope.
        when (a) {
            16 -> SentryGestureListener.c(b as SentryGestureListener, scope)
            17 -> SentryNavigationListener.b(b as SentryNavigationListener, scope)
            18 -> SentryNavigationListener.d(b as ITransaction, scope)
            19 -> BufferCaptureStrategy.d(b as BufferCaptureStrategy, scope)
            20 -> SessionCaptureStrategy.d(b as SessionCaptureStrategy, scope)
            23 -> TracingUtils.c(scope, b as PropagationContext)
            else -> {
                val level = b as SentryLevel
                scope.setLevel(level)
            }
        }
    }

    override fun then(result: Any?): Task<Any?> {
        // The result must be a ConfigContainer. It is paired with the FetchResponse held in b.
        return ConfigFetchHandler.b(b as ConfigFetchHandler.FetchResponse, result as ConfigContainer)
    }

    @Throws(InterruptedException::class, ExecutionException::class, JSONException::class)
    override fun then(task: Task<Any?>): Any? {
        // Tags 0–3 each pass the finished task to a different helper along with b. Any other tag
        // treats b as a second Task.
        return when (a) {
            0 -> SessionReportingCoordinator.b(b as SessionReportingCoordinator, task)
            1 -> Utils.a(b as CountDownLatch, task)
            2 -> CrashlyticsWorker.d(b as Runnable, task)
            3 -> CrashlyticsWorker.e(b as SuccessContinuation<Any?, Any?>, task)
            else -> FirebaseRemoteConfig.d(b as Task<Any?>, task)
        }
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        val metadata = b as StreamMetadata
        // Converts microseconds to a sample index and clamps it to [0, totalSamples − 1]. For
        // example, 500000 µs at a sample rate of 48000 gives 24000, which becomes 9999 if
        // totalSamples is 10000.
        return MediaUtil.clamp(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }
}
