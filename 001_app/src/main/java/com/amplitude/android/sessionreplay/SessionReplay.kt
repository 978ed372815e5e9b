/*
 * Records the app's on-screen view hierarchy as rrweb-style events and feeds them into an upload
 * pipeline. Root windows reported by Curtains get pre-draw, global-layout and touch listeners, and
 * each redraw asks a debouncer for a capture. A capture walks every root view tree on the calling
 * thread under a time budget and hands the combined tree to a single background thread. That
 * thread renders node images, then emits either a full snapshot or an incremental mutation diffed
 * against the previous tree, and writes the events into the pipeline's channel. Recording is gated
 * by start/stop state, low-memory mode, remote config, opt-out, session validity and sampling,
 * while a network callback toggles the throttler's offline mode.
 */
package com.amplitude.android.sessionreplay

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import com.amplitude.android.sessionreplay.config.ConfigManager
import com.amplitude.android.sessionreplay.config.PrivacyConfig
import com.amplitude.android.sessionreplay.config.RemoteConfigServer
import com.amplitude.android.sessionreplay.config.SamplingConfig
import com.amplitude.android.sessionreplay.config.SessionReplayConfig
import com.amplitude.android.sessionreplay.internal.InternalOptions
import com.amplitude.sessionreplay.transform.rrweb.RREvent
import com.google.gson.Gson
import curtains.Curtains
import curtains.OnRootViewsChangedListener
import curtains.OnTouchEventListener
import curtains.onDecorViewReady
import curtains.phoneWindow
import curtains.touchEventInterceptors
import app.dispatch.DispatchException
import curtains.windowAttachCount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.amplitude.common.android.LogcatLogger as DefaultLogger
import com.amplitude.common.Logger.LogMode as LogLevel
import com.amplitude.common.Logger as StateKey
import network.UnmeteredNetworkCallback
import replay.BandwidthThrottler
import replay.Debouncer
import replay.DrawDirective
import replay.EventPacker
import replay.MemoryState
import replay.NodeIdGenerator
import replay.NodeTask
import replay.PipelineEvent
import replay.PipelineEventType
import replay.RRAdd
import replay.RRAttributeMutation
import replay.RRDataEvent
import replay.RRDocument
import replay.RRElement
import replay.RRMutationData
import replay.RRNode
import replay.RRRemove
import replay.RRText
import replay.ReplayState
import replay.Sampler
import replay.SessionReplayDispatchers
import replay.SessionReplayLogger
import replay.SessionReplayServer
import replay.SessionStorage
import replay.SnapshotProfiler
import replay.Snapshotter
import replay.TouchEventHandler
import replay.Transformer
import replay.UnmeteredConnectivityChecker
import replay.UnmeteredNetworkListener
import replay.UploadPipeline
import replay.ViewCache
import replay.ViewListeners
import replay.ViewNode
import replay.WebViewManager
import com.amplitude.core.ServerZone
import treediff.diffNodes
import viewutil.isRoot
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min

/**
 * Entry point and owner of all recording state. It is also the activity-lifecycle and component
 * callback registered with the Application, and the coroutine scope used by start, stop and
 * warm-up. Constructing it starts the upload pipeline and, when autoStart is true, begins
 * recording.
 */
open class SessionReplay(
    val apiKey: String,
    val context: Context,
    deviceId: String,
    sessionId: Long,
    var optOut: Boolean = false,
    var sampleRate: Number = 0.0,
    var logger: StateKey? = DefaultLogger(),
    enableRemoteConfig: Boolean = true,
    var serverZone: ServerZone = ServerZone.US,
    private var serverUrl: String? = null,
    bandwidthLimitBytes: Int? = null,
    storageLimitMB: Int? = null,
    val internalOptions: InternalOptions = InternalOptions(),
    privacyConfig: PrivacyConfig = PrivacyConfig(),
    val library: String = "$Library/$Version",
    private val autoStart: Boolean = true,
) : Application.ActivityLifecycleCallbacks,
    ComponentCallbacks2,
    CoroutineScope {
    companion object {
        /**
         * Debounce delay for snapshot capture in milliseconds.
         */
        const val DEBOUNCER_DELAY_MS = 100L

        /**
         * Tag value to mask a view from session replay, used with [View.setTag]
         */
        internal const val MASK_TAG = "amp-mask"

        /**
         * Tag value to unmask a view in session replay, used with [View.setTag]
         */
        internal const val UNMASK_TAG = "amp-unmask"

        /**
         * Tag value to block a view from session replay, used with [View.setTag]
         */
        internal const val BLOCK_TAG = "amp-block"

        /**
         * SessionReplay Version
         */
        const val Version: String = "0.20.3"

        /**
         * The session replay library.
         */
        const val Library: String = "session-replay-android"

        /**
         * The session replay root view unique identifier.
         */
        const val SR_ROOT: String = "sr_root"

        /**
         * Tags a view to be completely masked in the session replay render.
         *
         * @param view - The view to be masked.
         */
        fun mask(view: View) {
            // Replaces whatever tag the view already carries, so a view can hold only one of the
            // mask, unmask or block markers at a time.
            view.tag = MASK_TAG
        }

        /**
         * Tags a view to be unmasked in a parent view that was masked.
         *
         * @param view - The view to be unmasked.
         */
        fun unmask(view: View) {
            view.tag = UNMASK_TAG
        }

        /**
         * Tags a view to be blocked in the session replay render.
         *
         * @param view - The view to be blocked.
         */
        fun block(view: View) {
            view.tag = BLOCK_TAG
        }
    }

    var deviceId: String = deviceId
        set(value) {
            // The replay ID is derived as "deviceId/sessionId", so it must be rebuilt here or
            // getSessionReplayProperties would report the old device.
            field = value

            sessionReplayId = getSessionReplayId()
        }

    var sessionId: Long = sessionId
        set(value) {
            // Setting the same session ID again skips the memory re-check, config refetch, cleanup
            // and new storage session.
            if (value == field) {
                return
            }

            // Re-check memory when leaving low memory mode
            if (lowMemoryMode) {
                // Low-memory mode is left only here, because onTrimMemory returns early while the
                // mode is already on. A new session is therefore the only moment capture can
                // resume.
                checkMemory()

                if (!lowMemoryMode) {
                    sessionReplayLogger.info { "Memory recovered, resuming capture" }
                }
            }

            // The remote config is refetched for every new session, and the result arrives through
            // onConfigChangedHandler.
            configManager.fetchRemoteConfig(context, library, this::onConfigChangedHandler)

            // perform cleanup
            storageCleanup()

            // The field must be assigned before the ID is rebuilt and the coroutine below is
            // launched, because both read the property rather than the parameter.
            field = value

            sessionReplayId = getSessionReplayId()

            // start a new session
            sessionReplayDispatchers.launch {
                // Reads the property inside the coroutine, which by now holds the new value, so
                // storage opens the new session.
                storage.startSession(this@SessionReplay.sessionId)
            }
        }

    /**
     * Flipped only inside start and stop while startMutex is held; shouldRecord refuses to record
     * until it is true.
     */
    var isStarted: Boolean = false
    /**
     * While true, shouldRecord returns false for every capture. It is set by checkMemory and
     * cleared only by a session change.
     */
    private var lowMemoryMode: Boolean = false
    private lateinit var unmeteredConnectivityChecker: UnmeteredConnectivityChecker
    private lateinit var unmeteredNetworkListener: UnmeteredNetworkListener

    private val sessionReplayDispatchers: SessionReplayDispatchers = SessionReplayDispatchers()
    /**
     * Defaults to 10000000 bytes when the caller passes null.
     */
    private val bandwidthLimitBytes: Int = bandwidthLimitBytes ?: 10000000
    /**
     * The limit never drops below 94371840 bytes. For example, a null argument gives max(94371840,
     * 100 × 1000000) = 100000000, while 50 MB gives 50000000, which is raised to 94371840.
     */
    var storageLimitBytes: Long = max(94371840L, (storageLimitMB ?: 100) * 1000000L)
    var captureEnabled: Boolean = true
    /**
     * IDs of image directives whose CSS has already been emitted, so each image is sent once per
     * full snapshot. It is touched only from snapshot processing on backgroundProcessor.
     */
    private var existingImageIdentifiers: MutableList<String> = mutableListOf()
    /**
     * Safe to compute here because deviceId and sessionId are declared above and are already
     * initialised.
     */
    private var sessionReplayId: String = getSessionReplayId()

    val sessionReplayLogger: SessionReplayLogger = SessionReplayLogger(logger)
    private val debouncer: Debouncer = Debouncer(this, sessionReplayLogger)
    private val viewCache: ViewCache = ViewCache(privacyConfig, sessionReplayLogger)
    /**
     * Single-threaded, so snapshot processing, config swaps, cache evictions, flushes and WebView
     * event writes run one at a time in submission order.
     */
    val backgroundProcessor: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor()
    }
    /**
     * WebView events are routed through the background queue, so they are ordered with the
     * snapshot events on the same thread.
     */
    private val webViewManager: WebViewManager =
        WebViewManager(
            this::storeEventsForSessionInBackgroundQueue,
            sessionReplayLogger,
            context,
        )
    val gson: Gson = Gson()
    val prettyGson: Gson = Gson().newBuilder().setPrettyPrinting().create()
    val replayState: ReplayState = ReplayState()
    /**
     * Shared counter for meta, full and incremental events. Each stored event gets the next value,
     * so within a full snapshot the meta event always precedes the DOM event.
     */
    val snapshotSequence: AtomicLong = AtomicLong()
    private val snapshot: Snapshotter =
        Snapshotter(
            sessionReplayLogger,
            viewCache,
            webViewManager,
        )
    private val packer: EventPacker = EventPacker()
    /**
     * Picks the serializer once at construction: the packer when internalOptions.pack is set,
     * otherwise plain Gson JSON.
     */
    val packFn: (RREvent) -> String = if (internalOptions.pack) packer::pack else this::eventToJson
    /**
     * Replaced whenever remote config supplies a new sample rate; shouldRecord consults it last.
     */
    var sampler: Sampler = Sampler(this.sampleRate)
    private val transformer: Transformer = Transformer()
    val storage: SessionStorage = SessionStorage(this, context, sessionReplayLogger)
    val bandwidthThrottler: BandwidthThrottler =
        BandwidthThrottler(
            this.bandwidthLimitBytes,
            storage,
            sessionReplayLogger,
        )
    private val uploadPipeline: UploadPipeline =
        UploadPipeline(
            this,
            storage,
            sessionReplayDispatchers,
            sessionReplayLogger,
            bandwidthThrottler,
        )
    val sessionReplayServer: SessionReplayServer = SessionReplayServer(sessionReplayLogger)
    private val remoteConfigServer: RemoteConfigServer =
        RemoteConfigServer(
            this.serverZone,
            sessionReplayLogger,
        )
    /**
     * Seeded with the constructor's privacy config and sample rate, with capture enabled, as the
     * starting point that remote config is compared against.
     */
    private val configManager: ConfigManager =
        ConfigManager(
            apiKey,
            optOut,
            enableRemoteConfig,
            SessionReplayConfig(
                privacyConfig = privacyConfig,
                samplingConfig =
                    SamplingConfig(
                        captureEnabled = true,
                        sampleRate = this.sampleRate.toDouble(),
                    ),
            ),
            remoteConfigServer,
            storage,
            sessionReplayDispatchers,
            sessionReplayLogger,
        )
    /**
     * Requires the context to be an Application, because the cast throws otherwise. Being weak,
     * get() may return null, and registration then silently does nothing.
     */
    private val application: WeakReference<Application> = WeakReference(context as Application)
    /**
     * Curtains reports each window root as added or removed, and this listener forwards it to
     * attach or detach.
     */
    private val onRootViewsChangedListener: OnRootViewsChangedListener =
        OnRootViewsChangedListener { view, added ->
            if (added) {
                rootViewAdded(view)
            } else {
                rootViewRemoved(view)
            }
        }
    private val windowManager: WindowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Coroutine context for Session Replay operations.
     * Uses a SupervisorJob so that a failing child coroutine does not cancel the others.
     */
    private lateinit var scopeJob: Job

    /**
     * Creates the SupervisorJob on first access, which happens during init through
     * warmUpReflectionUtils. After shutdown cancels it, later launches from start or stop are
     * cancelled instead of running.
     */
    override val coroutineContext: CoroutineContext
        get() {
            if (!::scopeJob.isInitialized) scopeJob = SupervisorJob()
            return scopeJob + Dispatchers.Main
        }

    /**
     * Serialises start and stop so listeners are attached or detached once per state change, even
     * if both are called quickly.
     */
    val startMutex: Mutex = Mutex()

    /**
     * Runs after every property initializer above it, because bootstrap needs the config manager,
     * storage, throttler and pipeline to exist. It must stay below them.
     */
    init {
        warmUpReflectionUtils()
        bootstrap()
    }

    private fun rootViewAdded(view: View) {
        // Views without a phone window are ignored, so no listeners are attached to them.
        val window = view.phoneWindow
        if (window != null) {
            // The view is not attached yet, so wait until the window's decor view is ready.
            if (view.windowAttachCount == 0) {
                // An attach count of zero means the window has not attached yet. The attach is
                // therefore deferred until the decor view exists instead of peeking a null one.
                window.onDecorViewReady { decorView ->
                    attachToView(decorView, window)
                }
            } else {
                // Already attached: peekDecorView does not create a decor view, so if it is still
                // null nothing is attached.
                window.peekDecorView()?.let {
                    attachToView(it, window)
                }
            }
        }
    }

    private fun rootViewRemoved(view: View) {
        view.phoneWindow
            ?.peekDecorView()
            ?.let {
                detachFromView(it)
            }
    }

    fun attachToView(
        decorView: View,
        window: Window,
    ) {
        sessionReplayLogger.debug { "Attaching to view $decorView" }

        // Pre-draw and layout events both only request a debounced snapshot; returning true lets
        // the frame draw normally.
        val preDrawListener = ViewTreeObserver.OnPreDrawListener { onViewUpdatedHandler() }
        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { onViewUpdatedHandler() }
        val onTouchEventListener = getOnTouchEventListener()
        val viewListeners = ViewListeners(preDrawListener, globalLayoutListener, onTouchEventListener, window)

        // Both guards make attaching idempotent. The same decor view can arrive from the root-view
        // callback, from the initial enumeration in attachAllListeners and from onDecorViewReady,
        // and without them listeners would be registered twice.
        if (!replayState.rootViews.contains(decorView)) {
            replayState.rootViews.add(decorView)
        }

        if (!replayState.viewListeners.containsKey(decorView)) {
            // The listeners are stored per decor view so replayState.detach can later find and
            // remove exactly the objects registered here.
            replayState.viewListeners[decorView] = viewListeners
            decorView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            window.touchEventInterceptors.add(onTouchEventListener)
        }
    }

    private fun detachFromView(decorView: View) {
        sessionReplayLogger.debug { "Detaching from view $decorView" }
        // Both this and detachAllListeners rely on replayState.detach to unregister what
        // attachToView stored.
        replayState.detach(decorView)
    }

    private fun getSessionReplayId(): String {
        // For example, device "abc" with session 1700 gives "abc/1700".
        return "$deviceId/$sessionId"
    }

    fun eventToJson(event: RREvent): String {
        return gson.toJson(event)
    }

    /**
     * The network listener is set up before the pipeline starts, so the throttler's offline mode
     * already reflects the current connection when uploads begin.
     */
    private fun bootstrap() {
        sessionReplayId = getSessionReplayId()

        attachNetworkListener()

        configManager.fetchRemoteConfig(context, library, this::onConfigChangedHandler)

        sessionReplayDispatchers.launch {
            storage.initialize()
        }

        // Start the upload pipeline
        uploadPipeline.isRunning = true
        val pipelineDispatchers = uploadPipeline.dispatchers
        // Two loops run side by side: one drains eventChannel (writes and flushes), the other
        // performs uploads.
        pipelineDispatchers.launch {
            uploadPipeline.processEvents()
        }
        pipelineDispatchers.scope.launch(pipelineDispatchers.dispatcher) {
            uploadPipeline.processUploads()
        }

        // With autoStart false, nothing is captured until start is called, though the pipeline and
        // config fetch are already running.
        if (autoStart) {
            start()
        }
    }

    /**
     * Invoked from start while startMutex is held. Listeners are added before the existing roots
     * are enumerated, so a window added in between is still seen, and attachToView drops the
     * duplicate. An exception skips the remaining registrations and is only reported.
     */
    fun attachAllListeners() {
        try {
            startNetworkListener()
            Curtains.onRootViewsChangedListeners.add(onRootViewsChangedListener)
            Curtains.rootViews.forEach { rootViewAdded(it) }
            application.get()?.registerActivityLifecycleCallbacks(this)
            application.get()?.registerComponentCallbacks(this)
        } catch (t: Throwable) {
            Diagnostics.trackError(t, "startup")
            sessionReplayLogger.warn { "Failed to attach listeners: ${t.message}" }
        }
    }

    /**
     * Mirrors attachAllListeners in reverse: network callback, root-view listener, per-root
     * listeners, then the application callbacks. Failures are reported to diagnostics only.
     */
    fun detachAllListeners() {
        try {
            stopNetworkListener()
            Curtains.onRootViewsChangedListeners.remove(onRootViewsChangedListener)
            for (view in replayState.rootViews) {
                replayState.detach(view)
            }
            application.get()?.unregisterComponentCallbacks(this)
            application.get()?.unregisterActivityLifecycleCallbacks(this)
        } catch (t: Throwable) {
            Diagnostics.trackError(t, "detach all listeners")
        }
    }

    /**
     * Runs on the thread that drives the debouncer and walks live views there. Heavy work such as
     * image capture and diffing is deferred to backgroundProcessor.
     */
    fun captureSnapshot() {
        if (shouldRecord()) {
            // startTime is taken before the tree walk, so the 500 ms staleness limit in
            // processSnapshot also counts the walk itself.
            val startTime = System.currentTimeMillis()
            val screenDimensions = getScreenDimensions()

            val snapshotResults =
                replayState.rootViews
                    .filter { it.isRoot() }
                    .map { view ->
                        val pending = ArrayDeque<NodeTask>()
                        val createStart = System.currentTimeMillis()
                        var root: ViewNode? = null
                        try {
                            pending.addLast(NodeTask(view, null))
                            // Walk the view tree for at most 10 ms
                            while (pending.isNotEmpty() && System.currentTimeMillis() - createStart < 10L) {
                                val node = snapshot.processNext(pending)
                                // The first node produced becomes the root; later calls fill in
                                // the tree beneath it.
                                if (root == null) {
                                    root = node
                                }
                            }
                            // A leftover queue means the budget ran out before the tree was
                            // complete. Either way this root yields a failure instead of a partial
                            // tree.
                            if (pending.isNotEmpty() || root == null) {
                                Result.failure(
                                    if (pending.isNotEmpty()) {
                                        DispatchException("Time limit reached", 0)
                                    } else {
                                        DispatchException("Root node is null", 0)
                                    },
                                )
                            } else {
                                Result.success(root)
                            }
                        } catch (t: Throwable) {
                            Diagnostics.trackError(t, "Snapshot.create")
                            Result.failure(t)
                        }
                    }

            val failedResult = snapshotResults.firstOrNull { it.isFailure }
            if (failedResult != null) {
                val failedAfter = System.currentTimeMillis() - startTime
                sessionReplayLogger.debug {
                    "Snapshot failed after ${failedAfter}ms: ${failedResult.exceptionOrNull()?.message}"
                }
                // One failing root discards the whole capture and queues a new debounced attempt
                // instead of recording only some windows.
                submitSnapshot()
                return
            }

            val snapshotNodes = snapshotResults.mapNotNull { it.getOrNull() }

            // A synthetic root with id 2 groups every window's tree under one node sized to the
            // screen.
            val snapshotRoot =
                ViewNode(
                    id = 2,
                    viewId = SR_ROOT,
                    className = SR_ROOT,
                    visibility = 0,
                    opacity = 0.0f,
                    width = screenDimensions.x,
                    height = screenDimensions.y,
                    children = snapshotNodes.toMutableList(),
                )

            val snapshotTime = System.currentTimeMillis() - startTime

            val profilerLogger = SnapshotProfiler.logger
            // Profiling counters are updated only when a profiler logger exists and has debug
            // enabled.
            if (profilerLogger != null && profilerLogger.isEnabled(LogLevel.DEBUG)) {
                SnapshotProfiler.totalCaptureMs += snapshotTime.toFloat()
                SnapshotProfiler.captureCount++
            }

            Diagnostics.trackCaptureMs(snapshotTime)

            sessionReplayLogger.debug { "Snapshot captured in ${snapshotTime}ms" }

            // The live view tree is not touched after this point; processing and storage happen on
            // the single background thread.
            backgroundProcessor.submit(
                Runnable {
                    try {
                        processSnapshot(snapshotRoot, startTime, screenDimensions)
                    } catch (t: Throwable) {
                        Diagnostics.trackError(t, "submitSnapshot")
                        sessionReplayLogger.error(t) { "Failed to process snapshot: ${t.message}" }
                    }
                },
            )
        }
    }

    /**
     * Runs each node's deferred image capture on the background thread, depth first, storing the
     * result on the node.
     */
    private fun postProcessSnapshot(viewNodeTree: ViewNode) {
        viewNodeTree.capturedImage =
            viewNodeTree.captureHolder.capture?.execute(viewCache, sessionReplayLogger)
        for (child in viewNodeTree.children) {
            postProcessSnapshot(child)
        }
    }

    private fun processSnapshot(
        viewNodeTree: ViewNode,
        snapshotTimestamp: Long,
        screenDimensions: Point,
    ) {
        val elapsed = System.currentTimeMillis() - snapshotTimestamp

        sessionReplayLogger.debug { "Snapshot processing started ${elapsed}ms after capture" }

        // For example, a capture started at t and processed at t + 600 ms is dropped, while one
        // processed at t + 400 ms continues.
        if (elapsed > 500L) {
            sessionReplayLogger.debug { "Snapshot discarded, ${elapsed}ms old" }

            return
        }

        postProcessSnapshot(viewNodeTree)

        val profilerLogger = SnapshotProfiler.logger
        if (profilerLogger != null && profilerLogger.isEnabled(LogLevel.DEBUG)) {
            SnapshotProfiler.record(viewNodeTree)

            // Report the slowest nodes every 50 snapshots
            if (++SnapshotProfiler.processCount % 50 == 0) {
                val stats = SnapshotProfiler.nodeStats.values.sortedByDescending { it.count }
                SnapshotProfiler.logger?.debug { "Slowest nodes:" }
                for (index in 0 until min(5, stats.size)) {
                    val stat = stats[index]
                    val duration = 0L / stat.count
                    SnapshotProfiler.logger?.debug { "$stat: ${duration}ms" }
                }
            }
        }

        // A full snapshot is emitted when there is no previous tree, no full snapshot yet, or a
        // changed screen size, such as after rotation. Otherwise only a diff is sent.
        if (replayState.lastSnapshot != null && replayState.fullSnapshotTaken && replayState.screenSize == screenDimensions) {
            incrementalSnapshot(viewNodeTree, snapshotTimestamp)
        } else {
            fullSnapshot(viewNodeTree, screenDimensions, snapshotTimestamp)
        }

        // Updated even when the incremental diff found no changes, so the next diff always
        // compares against the latest tree.
        replayState.lastSnapshot = viewNodeTree
    }

    private fun fullSnapshot(
        viewNodeTree: ViewNode,
        screenDimensions: Point,
        snapshotTimestamp: Long,
    ) {
        sessionReplayLogger.debug { "Full snapshot" }

        val screenWidth: Int = screenDimensions.x
        val screenHeight: Int = screenDimensions.y
        val href = "android://${context.packageName}"

        // Meta event
        val meta =
            RRDataEvent(
                4,
                snapshotTimestamp,
                mapOf(
                    "href" to href,
                    "width" to screenWidth,
                    "height" to screenHeight,
                ),
                snapshotSequence.incrementAndGet(),
            )

        sessionReplayLogger.debug { "Meta event: ${gson.toJson(meta)}" }

        // Clearing makes a full snapshot re-emit CSS for every image, since the replay starts from
        // scratch.
        existingImageIdentifiers.clear()

        val imageDirectives: MutableList<DrawDirective> = mutableListOf()
        // Replaces node bitmaps with directives collected into imageDirectives; duplicate IDs are
        // turned into CSS only once.
        val extractedNode = transformer.extractBitmaps(viewNodeTree, imageDirectives)

        val cssDirectives =
            imageDirectives
                .mapNotNull { directive ->
                    if (!existingImageIdentifiers.contains(directive.id)) {
                        existingImageIdentifiers.add(directive.id)
                        transformer.cssForDrawDirective(directive.value, directive.id)
                    } else {
                        null
                    }
                }.joinToString("\n")

        var rootNode: RRNode = viewNodeTree
        // With the transform option on, the tree is wrapped in an html document. The style element
        // gets id 1 and the body id 0, which incremental snapshots use as parents for new CSS text
        // and for nodes without a parent. With it off, the view tree itself is the document's
        // child.
        if (this.internalOptions.transform) {
            val styleElement =
                RRElement(
                    id = 1,
                    tagName = "style",
                    childNodes = listOf(RRText(NodeIdGenerator.next(), cssDirectives)),
                )

            val headElement =
                RRElement(
                    id = NodeIdGenerator.next(),
                    tagName = "head",
                    childNodes = listOf(styleElement),
                )

            val bodyElement =
                RRElement(
                    id = 0,
                    tagName = "body",
                    childNodes = listOf(extractedNode),
                )

            rootNode =
                RRElement(
                    id = NodeIdGenerator.next(),
                    tagName = "html",
                    childNodes = listOf(headElement, bodyElement),
                )
        }

        // Full snapshot event
        val domSnapshotSequence = snapshotSequence.incrementAndGet()
        // Type 2 is the full DOM snapshot, with a zero scroll offset.
        val domSnapshot =
            RRDataEvent(
                2,
                snapshotTimestamp,
                mapOf(
                    "node" to RRDocument(NodeIdGenerator.next(), listOf(rootNode)),
                    "initialOffset" to mapOf("left" to 0, "top" to 0),
                ),
                domSnapshotSequence,
            )

        if (internalOptions.logPayloads && internalOptions.pack) {
            logger?.debug(prettyGson.toJson(domSnapshot))
        }

        // Storing the events and setting fullSnapshotTaken and screenSize under one lock keeps
        // them consistent for other code that synchronises on replayState.
        synchronized(replayState) {
            storeEventsForSession(listOf(meta, domSnapshot), sessionId)
            replayState.fullSnapshotTaken = true
            replayState.screenSize = screenDimensions
        }
    }

    private fun incrementalSnapshot(
        viewNodeTree: ViewNode,
        snapshotTimestamp: Long,
    ) {
        val previousSnapshot =
            replayState.lastSnapshot ?: return

        val previousNodes = listOf(previousSnapshot)
        val extracted = mutableListOf<DrawDirective>()

        sessionReplayLogger.debug { "Incremental snapshot" }

        // The diff yields added nodes, removed nodes and changed pairs, where the second element
        // of a pair is the node from the new tree.
        val (addedNodes, removedNodes, changedNodes) =
            diffNodes(previousNodes, listOf(viewNodeTree))

        // With no differences, no event is stored and no sequence number is consumed.
        if (addedNodes.isEmpty() && removedNodes.isEmpty() && changedNodes.isEmpty()) {
            sessionReplayLogger.debug { "No changes detected" }

            return
        }

        val adds =
            addedNodes.map { add ->
                val node: RRNode =
                    if (internalOptions.transform) {
                        transformer.extractBitmaps(add, extracted)
                    } else {
                        add
                    }

                // Added nodes without a parent are attached to id 0, the body element of the full
                // snapshot.
                RRAdd(node, add.parentId ?: 0, add.nextId)
            }

        val removes =
            removedNodes.map { remove ->
                RRRemove(remove.id, remove.parentId)
            }

        val attributes =
            changedNodes.map { change ->
                val node = change.second
                // Attribute mutations carry the restyled new node. Bitmaps found in its styles go
                // into the same extracted list as those from added nodes.
                RRAttributeMutation(node.id, transformer.extractStyles(node, extracted))
            }

        val bitmaps =
            extracted
                .mapNotNull { directive ->
                    if (!existingImageIdentifiers.contains(directive.id)) {
                        existingImageIdentifiers.add(directive.id)
                        // New image CSS is appended as a text node under id 1, the style element
                        // created by fullSnapshot, with no next sibling.
                        RRAdd(
                            RRText(
                                NodeIdGenerator.next(),
                                transformer.cssForDrawDirective(directive.value, directive.id),
                            ),
                            1,
                            null,
                        )
                    } else {
                        null
                    }
                }

        val addDirective = RRMutationData(adds + bitmaps, removes, attributes)

        // Type 3 is an incremental mutation that combines adds, including new CSS text, removes
        // and attribute changes.
        val addSnapshot =
            RRDataEvent(
                3,
                snapshotTimestamp,
                addDirective,
                snapshotSequence.incrementAndGet(),
            )

        if (internalOptions.logPayloads && internalOptions.pack) {
            logger?.debug(prettyGson.toJson(addSnapshot))
        }

        storeEventsForSession(listOf(addSnapshot), sessionId)
    }

    @Suppress("DEPRECATION")
    private fun getScreenDimensions(): Point =
        Point().also {
            // API 30 and newer use the current window metrics bounds; older versions use the
            // display's real size, so the meta width and height come from different sources by
            // version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val dimensions = windowManager.currentWindowMetrics.bounds
                it.set(dimensions.width(), dimensions.height())
            } else {
                windowManager.defaultDisplay.getRealSize(it)
            }
        }

    /**
     * shouldRecord is checked on the caller's thread. The write then runs on backgroundProcessor
     * so these events interleave in order with snapshot events.
     */
    fun storeEventsForSessionInBackgroundQueue(events: List<RREvent>) {
        if (shouldRecord()) {
            backgroundProcessor.submit(
                Runnable {
                    storeEventsForSession(events, sessionId)
                },
            )
        }
    }

    fun storeEventsForSession(
        events: List<RREvent>,
        sessionId: Long,
    ) {
        events.forEach {
            // trySend never suspends the caller, and an event the channel does not accept is not
            // retried here.
            uploadPipeline.eventChannel.trySend(PipelineEvent(PipelineEventType.WRITE, it))
        }
    }

    /**
     * An explicit server URL set through the constructor or setServerUrl wins over the zone.
     * Otherwise EU gets its own endpoint and every other zone uses the default.
     */
    fun getServerUrl(serverZone: ServerZone): String =
        this.serverUrl
            ?: if (serverZone == ServerZone.EU) {
                "https://api-sr.eu.amplitude.com/sessions/v2/track"
            } else {
                "https://api-sr.amplitude.com/sessions/v2/track"
            }

    private fun onViewUpdatedHandler(): Boolean {
        submitSnapshot()
        // Returning true lets the pending draw proceed.
        return true
    }

    fun onConfigChangedHandler(
        oldConfig: SessionReplayConfig,
        newConfig: SessionReplayConfig,
    ) {
        newConfig.privacyConfig?.let { newPrivacyConfig ->
            if (oldConfig.privacyConfig?.maskLevel != newPrivacyConfig.maskLevel) {
                backgroundProcessor.submit(
                    Runnable {
                        viewCache.privacyConfig = newPrivacyConfig
                        viewCache.cache.evictAll()
                    },
                )
            }
        }

        newConfig.samplingConfig?.let { samplingConfig: SamplingConfig ->
            samplingConfig.sampleRate?.let {
                // The sampler is rebuilt so the next shouldRecord uses the new rate.
                this.sampleRate = it
                this.sampler = Sampler(it)
            }

            samplingConfig.captureEnabled?.let {
                this.captureEnabled = it
            }
        }
    }

    private fun uploadReplayEvents() {
        try {
            // The flush is queued on the same channel as the writes, so writes already queued
            // ahead of it are handled first.
            uploadPipeline.eventChannel.trySend(PipelineEvent(PipelineEventType.FLUSH, null))
        } catch (t: Throwable) {
            Diagnostics.trackError(t, "uploadReplayEvents")
            sessionReplayLogger.error(t) { "Failed to upload replay events: ${t.message}" }
        }
    }

    private fun isSessionIdValid(): Boolean {
        // Zero and negative IDs count as no session, and shouldRecord refuses to record for them.
        return sessionId > 0L
    }

    private fun storageCleanup() {
        sessionReplayDispatchers.launch {
            storage.cleanup(storageLimitBytes)
        }
    }

    /**
     * Launched in this object's scope on Dispatchers.Default, so the first snapshot does not pay
     * the warm-up cost on the main thread.
     */
    private fun warmUpReflectionUtils() {
        launch(Dispatchers.Default) {
            // Warm up reflection utils in background
            ColorUtils.warmUp()
            ComposeGraph.warmUp()
            ViewUtils.warmUp()
        }
    }

    /**
     * Unlike shouldRecord, this ignores started state, memory mode and sampling; only opt-out and
     * captureEnabled block a flush.
     */
    fun flush() {
        if (!optOut && captureEnabled) {
            backgroundProcessor.submit(
                Runnable {
                    uploadReplayEvents()
                },
            )
        }
    }

    fun start() {
        // Main.immediate runs the body at once when already on the main thread. The check under
        // the mutex makes repeated start calls no-ops.
        launch(Dispatchers.Main.immediate) {
            startMutex.withLock {
                if (isStarted) return@launch

                isStarted = true
                attachAllListeners()
            }
        }
    }

    fun stop() {
        launch(Dispatchers.Main.immediate) {
            startMutex.withLock {
                // Likewise, calling stop while not started does nothing.
                if (!isStarted) return@launch

                isStarted = false
                detachAllListeners()
            }
        }
    }

    /**
     * Runs directly without the mutex and leaves isStarted unchanged. Tasks already queued on
     * backgroundProcessor still run, new ones are rejected, and the final cancel stops every
     * coroutine in this scope.
     */
    fun shutdown() {
        sessionReplayLogger.logger?.debug("shutdown")
        detachAllListeners()
        uploadPipeline.uploadChannel.cancel(null)
        uploadPipeline.eventChannel.cancel(null)
        uploadPipeline.isRunning = false
        backgroundProcessor.shutdown()
        cancel(null)
    }

    /**
     * Checks run in a fixed order: started, memory, capture flag, opt-out, session validity, and
     * sampling last. The first failing check decides the result and its log message.
     */
    fun shouldRecord(): Boolean {
        if (!isStarted) {
            sessionReplayLogger.debug { "Not recording: session replay is not started" }
            return false
        }

        // Stop capture in low memory mode
        if (lowMemoryMode) {
            sessionReplayLogger.debug { "Not recording: low memory mode" }
            return false
        }

        if (!captureEnabled) {
            sessionReplayLogger.debug { "Not recording: capture is disabled" }
            return false
        }

        if (optOut) {
            // Opt-out is logged only when a real session exists, avoiding noise before one is set.
            if (isSessionIdValid()) {
                sessionReplayLogger.debug { "Not recording: opted out for session $sessionId" }
            }

            return false
        }

        if (!isSessionIdValid()) {
            sessionReplayLogger.warn { "Not recording: invalid session ID" }
            return false
        }

        return sampler.isSampled(sessionId).also {
            if (!it) {
                sessionReplayLogger.debug { "Not recording: session $sessionId is sampled out" }
            }
        }
    }

    override fun onLowMemory() {}

    /**
     * Only critical trim levels while not already in low-memory mode lead to a system memory
     * query; lower levels are ignored.
     */
    override fun onTrimMemory(level: Int) {
        if (lowMemoryMode) {
            return
        }

        if (level < ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            return
        }

        checkMemory()

        if (!lowMemoryMode) {
            return
        }

        sessionReplayLogger.info { "Low memory, pausing capture" }

        // Entering low-memory mode also frees the view cache on the background thread.
        backgroundProcessor.submit(
            Runnable {
                viewCache.cache.evictAll()
            },
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Check memory state and set [lowMemoryMode].
     */
    private fun checkMemory() {
        // A collected Application or a missing service yields UNKNOWN, which keeps the current
        // mode unchanged.
        val activityManager = application.get()?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?

        val memState =
            activityManager?.let {
                val mi = ActivityManager.MemoryInfo()

                activityManager.getMemoryInfo(mi)

                return@let when (mi.lowMemory) {
                    true -> MemoryState.LOW
                    false -> MemoryState.OK
                }
            } ?: MemoryState.UNKNOWN

        // Keep the current mode if the memory state is unknown
        lowMemoryMode =
            when (memState) {
                MemoryState.UNKNOWN -> lowMemoryMode
                MemoryState.LOW -> true
                MemoryState.OK -> false
            }
    }

    private fun startNetworkListener() {
        // Assumes attachNetworkListener has already assigned the listener, which bootstrap ensures
        // before start can run.
        val listener = unmeteredNetworkListener
        try {
            val connectivityManager =
                listener.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                    .build(),
                UnmeteredNetworkCallback(listener).also { listener.networkCallback = it },
            )
        } catch (t: Throwable) {
            listener.logger.error("Error starting network listener: ${t.message}")
        }
    }

    private fun stopNetworkListener() {
        // Skips unregistering when bootstrap never created the listener.
        if (::unmeteredNetworkListener.isInitialized) {
            val listener = unmeteredNetworkListener
            try {
                val connectivityManager =
                    listener.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                listener.networkCallback?.let {
                    connectivityManager.unregisterNetworkCallback(it)
                }
            } catch (e: IllegalArgumentException) {
                // Ignored
            } catch (e: IllegalStateException) {
                // Ignored
            } catch (t: Throwable) {
                listener.logger.error("Error stopping network listener: ${t.message}")
            }
        }
    }

    private fun attachNetworkListener() {
        val connectivityChecker = UnmeteredConnectivityChecker(context, sessionReplayLogger)
        unmeteredConnectivityChecker = connectivityChecker

        // Starts as metered. If connectivity cannot be checked, or the check throws, the throttler
        // begins in offline mode.
        var isUnmetered = false
        if (connectivityChecker.canCheckConnectivity) {
            try {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                if (connectivityManager is ConnectivityManager) {
                    val activeNetwork = connectivityManager.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                        if (networkCapabilities != null) {
                            isUnmetered =
                                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                        }
                    }
                } else {
                    sessionReplayLogger.warn(
                        "Service is not an instance of ConnectivityManager. Offline mode is not supported",
                    )
                    // When the service is not a ConnectivityManager, the network is treated as
                    // unmetered, so offline mode is turned off.
                    isUnmetered = true
                }
            } catch (t: Throwable) {
                sessionReplayLogger.error("Error checking network connectivity: ${t.message}")
                sessionReplayLogger.error(t.stackTraceToString())
            }
        }
        this.bandwidthThrottler.offlineMode = !isUnmetered

        // The listener is only created here; registering it with the system happens in
        // startNetworkListener when listeners are attached.
        unmeteredNetworkListener =
            UnmeteredNetworkListener(
                this.context,
                this.sessionReplayLogger,
            ).apply {
                // Each later network change flips offline mode to the inverse of the reported
                // unmetered state.
                onNetworkChanged = { unmetered ->
                    bandwidthThrottler.offlineMode = !unmetered
                }
            }
    }

    // -----------------
    // set properties

    fun setServerUrl(serverUrl: String) {
        this.serverUrl = serverUrl
    }

    // -----------------
    // get properties

    fun getSessionReplayProperties(): Map<String, Any> {
        // The map is empty when recording is not allowed. Otherwise it has one entry holding the
        // "deviceId/sessionId" ID.
        return buildMap<String, Any> {
            if (shouldRecord()) {
                put("[Amplitude] Session Replay ID", sessionReplayId)
            }
        }
    }

    private fun submitSnapshot() {
        // Every pre-draw, layout and failed-capture retry ends here. trySend hands the capture to
        // the debouncer without blocking the caller.
        debouncer.requests.trySend {
            captureSnapshot()
        }
    }

    /**
     * Each attached window gets its own handler instance.
     */
    private fun getOnTouchEventListener(): OnTouchEventListener = TouchEventHandler(this)
}
