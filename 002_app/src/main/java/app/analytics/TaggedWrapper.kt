/*
 * Holds one wrapped object in value plus a numeric type tag, and implements many unrelated
 * listener, builder, visitor and factory interfaces by casting value to whatever each method needs
 * and delegating to it. Each secondary constructor chooses the wrapped object and the tag. An
 * instance therefore supports only the methods whose cast matches what it was built with, and any
 * other method fails at its cast. value is mutable and shared by every method, so reassigning it
 * changes which methods work. In the shown code, the type field is read only by toString.
 */
package app.analytics

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.autofill.AutofillManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.view.menu.f_2
import androidx.appcompat.view.menu.g_2
import androidx.appcompat.view.menu.m_2
import androidx.appcompat.view.menu.o_2
import androidx.appcompat.widget.P0_2
import androidx.compose.ui.platform.AndroidComposeView
import androidx.lifecycle.d0_2
import androidx.lifecycle.g0_2
import app.ads.tracking.PlayerController
import app.analyticsconfig.LogLevel
import app.analyticsconfig.RetryPolicy
import app.annotations.Annotated
import app.args.CallbackArgs
import app.backends.Backend
import app.backends.CallbackBackend
import app.bandwidth.BandwidthListener
import app.callbacks2.PluginBuilder
import app.chars.CharNode
import app.constants.ClassLiteralValue
import app.content.ContentInfoWrapper
import app.crash.CrashShield
import app.decoding.ParameterDecoding
import app.dispatch.ListenerTask
import app.emoji.EmojiSupport
import app.events2.BufferedEventForwarder
import app.factories.BoundCallback
import app.factories.Callback
import app.factories.CallbackFactory
import app.factories.CallbackTarget
import app.flow.FlowsKt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.fragments.JavaPackageFragment
import app.keys.KeyedValue
import app.keys.StateSource
import app.lazyvalues.StorageUtils
import app.log.MessageLogger
import app.logging.ConfigDefaults
import app.logging.Loggers
import app.media.AllocationNode
import app.metadata.ArgumentVisitor
import app.metadata.ArrayArgumentVisitor
import app.names.ClassId
import app.names.Name
import app.network.AnalyticsHttpClient
import app.network.AnalyticsLog
import app.parameters.Parameters
import app.parameters.ParametersBuilder
import app.parameters.StringValuesBuilder
import app.parameters.UrlEncoding
import app.queue.EventQueue
import app.scope.EventScope
import app.sdk.SdkContext
import app.state.ObservableState
import app.storage.StoreOwner
import app.support.ConstantBoolState
import app.support.EmojiInitCallback
import app.support.ProviderImpl
import app.text.TextViewHelper
import app.threading.HandlerBackend
import app.ui.ViewPostTask
import app.upstream.Allocation
import app.upstream.Allocator
import app.upstream.HandlerAndListener
import app.values.PlaybackStates
import androidx.lifecycle.viewmodel.CreationExtras
import app.visitors.ArrayCollector
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.bitmovin.analytics.api.AnalyticsConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The primary constructor stores value and type unchanged, and each secondary constructor below
 * supplies a fixed tag.
 */
class TaggedWrapper(
    var value: Any?,
    val type: Int,
) : Tagged,
    InstallReferrerStateListener,
    P0_2,
    androidx.core.view.e_2,
    ParametersBuilder,
    MessageLogger,
    Allocator,
    Annotated,
    ArgumentVisitor,
    StateSource,
    CallbackFactory {
    /**
     * extra is discarded, so only value and type are kept.
     */
    constructor(type: Int, value: Any?, extra: Any?) : this(value, type)

    /**
     * flag is ignored and value starts as null. Until value is assigned, hideSoftKeyboard and
     * requestFocusSafely return without acting, and getAllocator throws.
     */
    constructor(type: Int, flag: Boolean) : this(null, type)

    /**
     * owner is not kept; only the database object is wrapped.
     */
    constructor(owner: StoreOwner, database: androidx.room.d_2) : this(database, 17)

    constructor(encodedParametersBuilder: StringValuesBuilder) : this(encodedParametersBuilder, 13)

    constructor(player: PlayerController) : this(player, 12)

    constructor(packageFragment: JavaPackageFragment) : this(packageFragment, 19)

    /**
     * Wraps a state flow seeded with a KeyedValue for key, which getTrack later returns.
     */
    constructor(key: String) : this(FlowsKt.createStateFlow(KeyedValue(key)), 28)

    constructor(
        store: g0_2,
        factory: d0_2,
        defaultCreationExtras: CreationExtras,
    ) : this(ProviderImpl(store, factory, defaultCreationExtras), 10)

    /**
     * Tag 1 creates the copy-on-write list that the bandwidth listener methods cast value to, and
     * tag 3 an empty concurrent map. Any other tag wraps the logger obtained for PluginBuilder.
     */
    constructor(type: Int) : this(
        when (type) {
            1 -> CopyOnWriteArrayList<Any?>()
            3 -> ConcurrentHashMap<Any?, Any?>()
            else -> Loggers.getLogger(PluginBuilder::class.java)
        },
        type,
    )

    constructor(view: TextView) : this(TextViewHelper(view), 4)

    constructor(data: ClipData, source: Int) : this(androidx.core.view.d_2.j(data, source), 7)

    override fun onInstallReferrerServiceDisconnected() {}

    /**
     * If CrashShield already flags this object, the method returns before the try, so the
     * connection is not ended either.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        if (CrashShield.isObjectCrashing(this)) {
            return
        }

        try {
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    val referrerClient: ReferrerDetails
                    // A RemoteException while reading the details returns early, but the finally
                    // block below still runs and ends the connection.
                    try {
                        referrerClient = (value as InstallReferrerClient).installReferrer
                    } catch (e: RemoteException) {
                        return
                    }

                    val referrerUrl = referrerClient.installReferrer

                    // A referrer is stored only if it contains one of the two marker substrings. A
                    // referrer without either is skipped, yet the updated flag below is still
                    // written.
                    if (referrerUrl != null && (referrerUrl.contains("fb") || referrerUrl.contains("facebook"))) {
                        SdkContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                            .edit()
                            .putString("install_referrer", referrerUrl)
                            .apply()
                    }
                    // The updated flag is set for any OK response, even when no referrer string
                    // was stored.
                    SdkContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("is_referrer_updated", true)
                        .apply()
                }

                // An unsupported feature is also recorded as updated. Other response codes write
                // nothing and leave the flag unset.
                InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                    SdkContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("is_referrer_updated", true)
                        .apply()
                }
            }
        } catch (t: Throwable) {
            // Any failure goes to CrashShield instead of propagating back to the referrer client.
            CrashShield.handleThrowable(this, t)
        } finally {
            // The connection is ended after every handled branch. A failure while ending it is
            // also routed to CrashShield.
            try {
                (value as InstallReferrerClient).endConnection()
            } catch (t: Throwable) {
                CrashShield.handleThrowable(this, t)
            }
        }
    }

    /**
     * Empty visitor callback; the arguments are ignored.
     */
    override fun onEvent(
        state: Name?,
        event: ClassLiteralValue?,
    ) {
    }

    /**
     * Requires the String constructor and exposes the mutable flow through the read-only StateFlow
     * type.
     */
    override fun getTrack(): StateFlow<*> = value as MutableStateFlow<*>

    /**
     * Only the argument named b gets an ArrayCollector; every other name returns null.
     */
    override fun createDecoderForTrack(track: Name): ArrayArgumentVisitor? = when (track.asString()) {
        "b" -> ArrayCollector(this, 2)
        else -> null
    }

    override fun createNestedSink(
        classId: ClassId?,
        name: Name?,
    ): ArgumentVisitor? {
        // Nested annotation arguments get no visitor.
        return null
    }

    override fun onStart(
        owner: Name?,
        time: Any?,
    ) {
    }

    override fun onTransition(
        from: Name?,
        event: ClassId?,
        path: Name?,
    ) {
    }

    override fun onEnd() {}

    /**
     * Requires the StringValuesBuilder constructor and decodes the encoded pairs appended so far
     * into Parameters.
     */
    override fun buildParameters(): Parameters = ParameterDecoding.decodeParameters(value as StringValuesBuilder)

    /**
     * Finishes the wrapped ContentInfo.Builder and wraps the result twice to produce the compat
     * type.
     */
    override fun build(): androidx.core.view.h_2 = androidx.core.view.h_2(ContentInfoWrapper((value as ContentInfo.Builder).build()))

    /**
     * Assembles the upload chain in layers: the HTTP backend, an optional layer for long-term
     * retries, a BufferedEventForwarder, and, for short-term retries, a main-thread
     * HandlerBackend. value must be an EventQueue.
     */
    fun createBackend(
        config: AnalyticsConfig,
        context: Context,
        eventSink: EventScope,
    ): Backend {
        val httpBackendBuilder = ProviderImpl()
        // appendEncodedPath adds the segment without re-encoding it. With a base path of /v1, the
        // two URLs end in /v1/analytics and /v1/analytics/a.
        httpBackendBuilder.analyticsUrl =
            Uri
                .parse(config.backendUrl)
                .buildUpon()
                .appendEncodedPath("analytics")
                .build()
                .toString()
        httpBackendBuilder.adAnalyticsUrl =
            Uri
                .parse(config.backendUrl)
                .buildUpon()
                .appendEncodedPath("analytics/a")
                .build()
                .toString()
        val message = String.format("Initialized Analytics HTTP Backend with %s", httpBackendBuilder.analyticsUrl)
        // The message is always formatted but is logged only at DEBUG level.
        if (AnalyticsLog.level == LogLevel.DEBUG) {
            Log.d("BitmovinBackend", message)
        }

        httpBackendBuilder.httpClient =
            AnalyticsHttpClient(
                context,
                if (config.retryPolicy === RetryPolicy.SHORT_TERM) {
                    val builder = OkHttpClient.Builder()
                    builder.f = false
                    builder.a(15L, TimeUnit.SECONDS)
                    OkHttpClient(builder)
                } else {
                    OkHttpClient()
                },
            )
        // LONG_TERM wraps the HTTP backend in d_2 together with the same EventQueue that the
        // forwarder receives. Otherwise the HTTP backend is passed in directly.
        val innerBackend: CallbackBackend = if (config.retryPolicy === RetryPolicy.LONG_TERM) androidx.room.d_2(28, httpBackendBuilder, value as EventQueue) else httpBackendBuilder
        val forwarder =
            BufferedEventForwarder(
                eventSink,
                innerBackend,
                value as EventQueue,
            )
        var backend: Backend = forwarder
        // Only SHORT_TERM wraps the forwarder in a HandlerBackend on the main looper; other
        // policies return the forwarder itself.
        if (config.retryPolicy === RetryPolicy.SHORT_TERM) {
            backend = HandlerBackend(forwarder, Handler(context.mainLooper))
        }
        return backend
    }

    /**
     * Decodes again on every call, so the entries reflect every pair appended up to now. The
     * decoded result must be a PlaybackStates.
     */
    override fun entries(): Set<Map.Entry<String, List<String>>> = (ParameterDecoding.decodeParameters(value as StringValuesBuilder) as PlaybackStates).entries()

    /**
     * Cancels callbacks posted with this menu as their token, including the delayed task scheduled
     * in c.
     */
    override fun o(
        menu: m_2,
        item: o_2,
    ) {
        (value as g_2).f.removeCallbacksAndMessages(menu)
    }

    /**
     * Clears every pending callback on the handler, then searches h for the entry whose b is this
     * menu. For entries [A, B, C] with the menu in B, it posts the e_2 task with C 200 ms later;
     * with the menu in C, it posts with null.
     */
    override fun c(
        menu: m_2,
        item: o_2,
    ) {
        val menuData = value as g_2

        val handler = menuData.f
        handler.removeCallbacksAndMessages(null)
        val menus = menuData.h
        val N = menus.size

        var parentIndex = -1
        for (i in 0 until N) {
            val menuWrapper = menus[i] as f_2

            if (menu === menuWrapper.b) {
                parentIndex = i
                break
            }
        }
        // If the menu is not in h, nothing is scheduled, although the pending callbacks were
        // already cleared above.
        if (parentIndex == -1) {
            return
        }

        val nextIndex = parentIndex + 1
        val nextMenu = if (nextIndex < menus.size) {
            menus[nextIndex] as f_2
        } else {
            null
        }

        // The menu serves as the token, so o can cancel exactly this posting.
        handler.postAtTime(androidx.appcompat.view.menu.e_2(this, nextMenu, item, menu), menu, SystemClock.uptimeMillis() + 200)
    }

    /**
     * Requires value to be a ConfigDefaults.
     */
    override fun logMessage(message: String) {
        (value as ConfigDefaults).log(message)
    }

    /**
     * Only tag 19 differs: it prints the package fragment followed by the keys of the map read
     * through its first delegated property. Every other tag uses the default Object string.
     */
    override fun toString(): String = when (type) {
        19 -> {
            val packageFragment = value as JavaPackageFragment
            "${packageFragment}: ${(StorageUtils.getValue(packageFragment.binaryClassesValue, JavaPackageFragment.delegatedProperties[0]) as Map<*, *>).keys}"
        }
        else -> super.toString()
    }

    /**
     * All the Allocator methods go through getAllocator, so they throw when value is null.
     */
    override fun allocate(): Allocation = getAllocator().allocate()

    override fun getIndividualAllocationLength(): Int = getAllocator().getIndividualAllocationLength()

    override fun appendHeaders(
        name: String,
        values: List<String>,
    ) {
        // Names and values are encoded with different flags before being appended. The shadowing
        // locals replace the raw parameters.
        val name = UrlEncoding.encodeUrlParameter(name, false)
        val values = values.map { UrlEncoding.encodeUrlParameter(it, true) }

        (value as StringValuesBuilder).appendHeaders(name, values)
    }

    /**
     * Behaves like a lateinit check. A null value throws UninitializedPropertyAccessException, and
     * a non-null value of another type throws ClassCastException.
     */
    fun getAllocator(): Allocator {
        val allocator = value as Allocator?
        if (allocator == null) {
            throw UninitializedPropertyAccessException("lateinit property allocator has not been initialized")
        }
        return allocator
    }

    override fun d(uri: Uri?) {
        androidx.core.view.d_2.t(value as ContentInfo.Builder, uri)
    }

    /**
     * Uses the same encoding as appendHeaders for a single pair. this.value is needed because the
     * value parameter shadows the field.
     */
    fun addParam(
        name: String,
        value: String,
    ) {
        val name = UrlEncoding.encodeUrlParameter(name, false)
        val value = UrlEncoding.encodeUrlParameter(value, true)

        (this.value as StringValuesBuilder).append(name, value)
    }

    override fun setExtras(extras: Bundle?) {
        androidx.core.view.d_2.u(value as ContentInfo.Builder, extras)
    }

    override fun g(source: Int) {
        androidx.core.view.d_2.s(value as ContentInfo.Builder, source)
    }

    /**
     * Each call creates a new BoundCallback that binds args to the wrapped target.
     */
    override fun createCallback(args: CallbackArgs): Callback = BoundCallback(value as CallbackTarget, args)

    override fun trim() {
        getAllocator().trim()
    }

    override fun releaseAllocation(allocation: Allocation) {
        getAllocator().releaseAllocation(allocation)
    }

    override fun registerAllocationNode(allocationNode: AllocationNode) {
        getAllocator().registerAllocationNode(allocationNode)
    }

    /**
     * When the emoji load state equals 1, returns a constant true. Otherwise it returns a mutable
     * state starting at false and registers an EmojiInitCallback that holds that state and this
     * wrapper.
     */
    fun createIdleState(): ObservableState<Boolean> {
        val emojiSupport = EmojiSupport.get()
        return if (emojiSupport.getLoadState() == 1) {
            ConstantBoolState(true)
        } else {
            val idle = androidx.compose.runtime.b_2.j(false)
            emojiSupport.registerInitCallback(EmojiInitCallback(idle, this))
            idle
        }
    }

    /**
     * Does nothing when value is null; otherwise hides the keyboard for the view's window with no
     * flags.
     */
    fun hideSoftKeyboard() {
        val target = value as View?

        if (target != null) {
            val imm = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(target.windowToken, 0)
        }
    }

    /**
     * The target is the view itself, after requesting focus, if it is in edit mode or a text
     * editor. Otherwise it is the focused view in the hierarchy, falling back to the content root.
     * A ViewPostTask is posted only when that target has window focus.
     */
    fun requestFocusSafely() {
        val view = value as View? ?: return
        val focusedView = if (view.isInEditMode || view.onCheckIsTextEditor()) {
            view.requestFocus()
            view
        } else {
            view.rootView
                .findFocus()
        }
            ?: view.rootView
                .findViewById<View>(android.R.id.content)
        if (focusedView != null && focusedView.hasWindowFocus()) {
            focusedView.post(ViewPostTask(focusedView, 3))
        }
    }

    fun addEventListener(
        eventHandler: Handler?,
        eventListener: BandwidthListener,
    ) {
        // Removing first keeps one entry per listener, so adding the same listener again replaces
        // its handler instead of duplicating the entry.
        removeEventListener(eventListener)

        (value as CopyOnWriteArrayList<HandlerAndListener>).add(HandlerAndListener(eventHandler, eventListener))
    }

    fun notifyBytesTransferred(
        bytesTransferred: Int,
        startTimeMs: Long,
        endTimeMs: Long,
    ) {
        // Callbacks are posted to each listener's handler rather than run here, and released
        // holders are skipped.
        for (listener in value as CopyOnWriteArrayList<HandlerAndListener>) {
            if (!listener.released) {
                listener.handler.post(
                    ListenerTask(
                        listener,
                        bytesTransferred,
                        startTimeMs,
                        endTimeMs,
                        1,
                    ),
                )
            }
        }
    }

    fun removeEventListener(eventListener: BandwidthListener) {
        val listeners = value as CopyOnWriteArrayList<HandlerAndListener>
        // Removing inside the loop works because CopyOnWriteArrayList iterates over a snapshot.
        // Setting released also makes a notify loop over an older snapshot skip this holder.
        for (listenerHolder in listeners) {
            if (listenerHolder.listener === eventListener) {
                listenerHolder.released = true
                listeners.remove(listenerHolder)
            }
        }
    }

    fun notifyAutofillVisibility(
        view: AndroidComposeView,
        vId: Int,
        isVisible: Boolean,
    ) {
        // The call is made only on API 27 (O_MR1) and later; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (value as AutofillManager).notifyViewVisibilityChanged(view, vId, isVisible)
        }
    }

    /**
     * Walks the char trie in value from its root, taking one child per character of sequence from
     * startIndex until endIndex. It stops early when lineStart matches, and returns the values of
     * the node it reached, or an empty list when a character has no child.
     */
    fun <T : Any?> searchTrie(
        sequence: CharSequence,
        startIndex: Int = 0,
        endIndex: Int = sequence.length,
        ignoreCase: Boolean = false,
        lineStart: (Char, Int) -> Boolean,
    ): List<T?> {
        // An empty sequence throws, whereas equal start and end indices on a non-empty sequence
        // return the root's values.
        if (sequence.isEmpty()) {
            throw IllegalArgumentException("Couldn't search in char tree for empty string")
        }

        var node: CharNode<*>? = value as CharNode<*>

        for (i in startIndex until endIndex) {
            val char = sequence[i]
            if (lineStart(char, char.code)) {
                break
            } else {
                val index = char.code
                // Children are indexed by character code. With ignoreCase, a miss retries the
                // lowercase code, so 'A' (65) falls back to 'a' (97), but a lowercase input is
                // never tried as uppercase.
                val newNode = node!!.children[index] ?: if (ignoreCase) {
                    node.children[char.lowercaseChar().code]
                } else {
                    null
                }

                if (newNode === null) {
                    return emptyList()
                } else {
                    node = newNode
                }
            }
        }

        // The node's values list is cast to List<T> without a check.
        return node!!.values as List<T>
    }
}
