/*
 * Hosts a video player inside a frame layout: it inflates the player layout, binds shutter and
 * poster controllers, and keeps one surface controller whose renderer is swapped between flat and
 * VR as the content changes. Assigning the player property is the main path. It unbinds listeners,
 * ads and surfaces from the old player, binds the new one, applies UI config and scaling, then
 * updates VR mode and viewport size. The config getter merges the constructor config with the
 * player's style config on every read, so its result follows the current player. On SDK level 34
 * with surface sync on, a sync group is opened when the surface size changes and released after
 * the next draw.
 */
package player.view

import player.event.EventEmitterApi
import player.event.FullscreenEnabledEvent
import player.event.InfoMessageEvent
import player.event.PictureInPictureAvailabilityEvent
import player.event.PlayerEventListener
import player.event.ScalingModeChangedEvent

import player.sync.MutableHolder

import player.env.RuntimeEnvironment

import player.view.config.DisabledUiConfig
import player.view.config.FullscreenHandler
import player.view.config.MaxVideoQualityConstraint
import player.view.config.PictureInPictureHandler
import player.view.config.PlayerViewApi
import player.view.config.PlayerViewConfig
import player.view.config.ViewScalingMode
import player.view.config.WebUiConfig

import app.flow.dispatch.PlayerConfigDefaults
import app.flow.dispatch.PosterImageController
import app.flow.dispatch.ShutterViewController
import app.flow.dispatch.WebViewController

import player.logconfig.LoggerSettings
import player.logoutput.LogOutput
import player.logging.PlayerLogger

import player.touch.TouchHandler
import player.orientation.ViewDirection

import player.surfacestate.SharedSurfaceState
import player.surface.SurfaceController

import player.api.VideoPlayer
import player.core.DefaultPlayer

import player.source.DefaultSource

import player.messaging.MessageHandler

import player.emitter.DefaultUiEventEmitter
import player.emitter.UiEventEmitter

import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.window.SurfaceSyncGroup

import androidx.media3.ui.AspectRatioFrameLayout

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.api.vr.VrContentType

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.update

import mobile.feature.player.brightcove.BitmovinPlayerActivity

import tv.app1001.android.R

class PlayerView(
    activity: BitmovinPlayerActivity,
    currentPlayer: DefaultPlayer?,
    config: PlayerViewConfig
) : FrameLayout(activity), PlayerViewApi, EventEmitterApi {

    /**
     * When null, touch interception, custom message handlers and UI visibility changes all do
     * nothing.
     */
    internal var webController: WebViewController? = null
    /**
     * Created on the first createSurfaceView call and reused afterwards; only its renderer is
     * replaced, in updateVrMode.
     */
    var surfaceController: SurfaceController? = null

    /**
     * Non-null only while the current content is VR; onTouchEvent and onInterceptTouchEvent fall
     * back to default handling without it.
     */
    private var touchHandler: TouchHandler? = null

    /**
     * Passed into the surface controller, so the view and the controller work on the same state
     * object.
     */
    private val sharedState = SharedSurfaceState(0)
    /**
     * Used by runOnMainThread to post UI config and VR updates that arrive off the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val logger: PlayerLogger = LoggerSettings(5).let { settings ->
        PlayerLogger("PlayerView", null, settings, settings.output as LogOutput)
    }
    /**
     * The unmerged constructor config; the config getter always starts from it.
     */
    private val baseConfig: PlayerViewConfig = config
    private lateinit var shutterViewController: ShutterViewController
    private lateinit var posterImageController: PosterImageController
    private lateinit var contentFrame: AspectRatioFrameLayout
    private lateinit var adViewGroup: ViewGroup

    private lateinit var uiEventEmitter: UiEventEmitter
    /**
     * Non-null only on SDK level 34 with useSurfaceSync; its value holds the pending sync group
     * between onSurfaceSizeChanged and dispatchDraw.
     */
    private var syncHolder: MutableHolder? = null

    override var player: VideoPlayer? = null
        set(newPlayer) {
            // Assigning the same player again returns here, so listeners are never registered
            // twice.
            if (newPlayer == field) return

            // Listeners are removed through the same function references passed to on(). The touch
            // handler is dropped both here and on the old player's VR side.
            field?.let { oldPlayer ->
                oldPlayer.off(::onVideoSizeChanged)
                oldPlayer.off(::onSourceLoad)
                oldPlayer.off(::onPlaylistTransition)

                oldPlayer.setAdViewGroup(null)
                oldPlayer.setRenderSurface(null)
                touchHandler = null
                oldPlayer.getVr().setTouchHandler(null)
            }

            // The controllers are rebound before the field changes and receive null when the
            // player is cleared.
            shutterViewController.bindPlayer(newPlayer)
            posterImageController.bindPlayer(newPlayer)

            field = newPlayer

            // With no player the UI is disabled, and createSurfaceView still runs, attaching null
            // to an existing surface controller.
            if (newPlayer == null) {
                runOnMainThread(mainHandler) { applyUiConfig(DisabledUiConfig) }
                createSurfaceView()
                return
            }

            newPlayer.on(PlayerEvent.VideoSizeChanged::class, ::onVideoSizeChanged)
            newPlayer.on(SourceEvent.Load::class, ::onSourceLoad)
            newPlayer.on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)

            newPlayer.setAdViewGroup(adViewGroup)

            // The surface is only built if a source is already present; otherwise onSourceLoad
            // builds it when a source loads.
            if (newPlayer.getSource() != null) {
                createSurfaceView()
            }

            // In a setter, config resolves to the merged getter, not the constructor parameter,
            // and it is read after the field is set, so the new player's style config applies.
            val uiConfig = config.uiConfig
            runOnMainThread(mainHandler) { applyUiConfig(uiConfig) }
            // Zoom maps to ZOOM, Stretch to FILL and any other mode to FIT, the same mapping
            // setScalingMode uses.
            contentFrame.resizeMode = when (config.scalingMode) {
                ViewScalingMode.Zoom -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                ViewScalingMode.Stretch -> AspectRatioFrameLayout.RESIZE_MODE_FILL
                else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
            }

            updateVrMode(newPlayer.getSource()?.let { (it as DefaultSource).config })
            updateSurfaceSize()
        }

    init {
        // Layout editor previews skip all setup, so the lateinit views stay unset there.
        if (!isInEditMode) {
            setBackgroundColor(-16777216)

            LayoutInflater.from(context).inflate(R.layout.view_bitmovin_player, this)

            // The player is still null at this point; the real player is bound through the setter
            // at the end of init. The callback re-reports the viewport size.
            shutterViewController = ShutterViewController(player, findViewById(R.id.bmp_shutter)) {
                updateSurfaceSize()
            }
            posterImageController = PosterImageController(logger, findViewById(R.id.poster_image), player)

            contentFrame = findViewById(R.id.bmp_content_frame)
            adViewGroup = findViewById(R.id.ad_container)
            adViewGroup.setBackgroundColor(0)

            uiEventEmitter = DefaultUiEventEmitter(Handler(Looper.getMainLooper()))

            // The player is null here, so this.config equals baseConfig.
            syncHolder = if (this.config.useSurfaceSync && Build.VERSION.SDK_INT == 34) {
                MutableHolder(10, false)
            } else {
                null
            }

            uiEventEmitter.emit(
                InfoMessageEvent("PlayerView created with environment ${RuntimeEnvironment.description} and config ${this.config}")
            )

            // Must come last: the setter uses the shutter and poster controllers, contentFrame and
            // adViewGroup, which are only initialized above.
            player = currentPlayer
        }
    }

    /**
     * The view config, with values left at their defaults replaced by the player's style config.
     */
    val config: PlayerViewConfig
        get() {
            // Recomputed on every access, so it changes whenever the player or its config changes.
            val styleConfig: StyleConfig? = player?.getPlayerConfig()?.b
            var merged = baseConfig
            if (styleConfig != null) {
                val defaults = PlayerConfigDefaults.defaultConfig
                // A field equal to the default is treated as unset and taken from the style
                // config. For example, if baseConfig.scalingMode equals defaults.scalingMode,
                // styleConfig.f is used; any other value is kept. A value set explicitly to the
                // default is therefore replaced as well.
                val hideFirstFrame =
                    if (merged.hideFirstFrame == defaults.hideFirstFrame) styleConfig.e else merged.hideFirstFrame
                val scalingMode =
                    if (merged.scalingMode == defaults.scalingMode) styleConfig.f else merged.scalingMode
                // When styleConfig.a is false the UI is disabled whatever baseConfig says. A web
                // UI config has each location merged by the same default-equality rule, and a
                // disabled base UI stays disabled.
                val uiConfig = if (!styleConfig.a) {
                    DisabledUiConfig
                } else {
                    when (val defaultUi = defaults.uiConfig) {
                        is DisabledUiConfig -> merged.uiConfig
                        is WebUiConfig -> when (val ui = merged.uiConfig) {
                            is WebUiConfig -> ui.copy(
                                cssLocation = if (ui.cssLocation == defaultUi.cssLocation) styleConfig.b else ui.cssLocation,
                                supplementalCssLocation = if (ui.supplementalCssLocation == defaultUi.supplementalCssLocation) styleConfig.c else ui.supplementalCssLocation,
                                jsLocation = if (ui.jsLocation == defaultUi.jsLocation) styleConfig.d else ui.jsLocation
                            )
                            is DisabledUiConfig -> ui
                        }
                    }
                }
                merged = merged.copy(uiConfig = uiConfig, hideFirstFrame = hideFirstFrame, scalingMode = scalingMode)
            }
            return merged
        }

    override fun <E : Any> emitEvent(eventClass: KClass<E>, action: ((E) -> Unit)?) {
        uiEventEmitter.emitEvent(eventClass, action)
    }

    override fun <E : Any> emitEventAction(eventClass: KClass<E>, action: (E) -> Unit) {
        uiEventEmitter.emitEventAction(eventClass, action)
    }

    override fun <E : Any> forwardEvent(eventClass: KClass<E>, action: ((E) -> Unit)?) {
        uiEventEmitter.forwardEvent(eventClass, action)
    }

    override fun <E : Any> emitAction(action: (E) -> Unit) {
        uiEventEmitter.emitAction(action)
    }

    override fun registerListener(eventClass: Class<*>, listener: PlayerEventListener) {
        throw NullPointerException()
    }

    override fun unregisterListener(eventClass: Class<*>, listener: PlayerEventListener) {
        throw NullPointerException()
    }

    fun updateSurfaceSize() {
        // Only the Auto constraint reports the view's current width and height to the player; None
        // reports nothing. Runs on every layout, on the shutter callback and after a player is
        // bound.
        when (config.playerMaxVideoQualityConstraint) {
            MaxVideoQualityConstraint.Auto -> player?.updateViewportSize(width, height)
            MaxVideoQualityConstraint.None -> {}
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateSurfaceSize()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val controller = webController ?: return false

        // On ACTION_DOWN, touches above the web view's top plus topInset or below its bottom minus
        // bottomInset are left to the children. With top 0, height 1000, topInset 50 and
        // bottomInset 100, y 30 and y 950 pass through and y 500 goes on. With no web view both
        // bounds are 0, so any y above 0 is never intercepted.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val topSafeArea = controller.webView?.run { top + controller.topInset } ?: 0.0

            if (ev.y.toDouble() < topSafeArea) {
                return false
            }

            val footerTop = controller.webView?.run { top + height - controller.bottomInset } ?: 0.0
            if (ev.y.toDouble() > footerTop) {
                return false
            }
        }
        // When the touch handler consumes the event, the view intercepts it for every action
        // except ACTION_UP.
        return if (touchHandler?.handleTouchEvent(ev) == true) !(ev.action == MotionEvent.ACTION_UP) else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return touchHandler?.handleTouchEvent(event) ?: super.onTouchEvent(event)
    }

    private fun onVideoSizeChanged(event: PlayerEvent.VideoSizeChanged) {
        // Events whose b and c are both 0 are ignored; otherwise the frame takes its aspect ratio
        // from d.
        if (event.b == 0 && event.c == 0) {
            return
        }
        contentFrame.setAspectRatio(event.d)
    }

    private fun onSourceLoad(event: SourceEvent.Load) {
        // Builds or reattaches the surface first, then matches the renderer to the loaded source's
        // VR setting.
        createSurfaceView()
        updateVrMode(player?.getSource()?.let { (it as DefaultSource).config })
    }

    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        val fromConfig = (event.b as DefaultSource).config
        val toConfig = (event.c as DefaultSource).config
        // Runs only when the VR value (k?.a) differs between the two sources, so moving between
        // two flat items changes nothing.
        if (fromConfig.k?.a != toConfig.k?.a) {
            runOnMainThread(mainHandler) { updateVrMode(toConfig) }
        }
    }

    fun updateVrMode(config: SourceConfig?) {
        // Check if is VR at all
        // Check if current VR mode equals new VR mode
        // Switch and swap VR mode
        // Enable / disable touch handler when switching to VR mode

        val isContentVr = config?.k?.a?.let { it != VrContentType.None } == true

        // With no surface controller yet, only the touch handler is updated. The renderer is
        // replaced only when its VR flag differs from the content.
        surfaceController?.let { controller ->
            if (controller.renderer.isVr() != isContentVr) {
                val newRenderer = controller.createRenderer(isContentVr)

                // The new renderer takes over the old one's attached player. The old view is
                // removed before the new one is added to the same container.
                if (controller.renderer != newRenderer) {
                    controller.renderer.onDestroy()
                    val parent = controller.container as RelativeLayout
                    parent.removeView(controller.renderer.view())
                    newRenderer.attachPlayer(controller.renderer.attachedPlayer())
                    parent.addView(newRenderer.view())

                    controller.renderer = newRenderer
                }
            }
        }

        // An existing handler is reused for VR content, so its direction and animation carry over
        // between VR items. A new one starts at zero direction.
        touchHandler = if (isContentVr) {
            touchHandler ?: TouchHandler().apply {
                direction = ViewDirection(0.0, 0.0, 0.0)
                animation = androidx.dynamicanimation.animation.e_2(0f, 0f)
                enabled = true
            }
        } else {
            null
        }

        // The player's VR side always gets the same handler as this view, or null for flat
        // content.
        player?.getVr()?.setTouchHandler(touchHandler)
    }

    fun createSurfaceView() {
        val currentController = surfaceController
        // The first call inserts the container at index 0 of contentFrame, so it is drawn beneath
        // the other children. Later calls only reattach the current player.
        if (currentController == null) {
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            val sourceConfig = player?.getSource()?.let { (it as DefaultSource).config }
            val isContentVr = sourceConfig?.k?.a?.let { it != VrContentType.None } == true

            // The surface type is read once here; later config changes do not rebuild the
            // controller.
            val newController = SurfaceController(context, isContentVr, config.surfaceType, sharedState, ::onSurfaceSizeChanged)
            newController.attachPlayer(player)
            val surfaceView = newController.container as RelativeLayout
            surfaceView.layoutParams = layoutParams
            contentFrame.addView(surfaceView, 0)
            surfaceController = newController
        } else {
            currentController.attachPlayer(player)
        }
    }

    private fun onSurfaceSizeChanged(surfaceView: SurfaceView) {
        // Any earlier pending group is marked ready before the new one replaces it, so at most one
        // group is pending. invalidate forces the draw that releases it.
        if (Build.VERSION.SDK_INT == 34) {
            val holder = syncHolder ?: return
            (holder.value as SurfaceSyncGroup?)?.markSyncReady()
            val group = SurfaceSyncGroup("PlayerView")
            surfaceView.rootSurfaceControl?.let { group.add(it, null) }
            holder.value = group
            invalidate()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // After the children are drawn, the pending group is marked ready and cleared.
        if (Build.VERSION.SDK_INT == 34) {
            syncHolder?.let {
                (it.value as SurfaceSyncGroup?)?.markSyncReady()
                it.value = null
            }
        }
    }

    // Runs the block right away on the main thread, otherwise posts it to the handler
    private inline fun runOnMainThread(handler: Handler?, crossinline block: () -> Unit) {
        val runnable = Runnable { block() }
        // Runs inline on the main looper; otherwise it is posted, and with a null handler the
        // block never runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler?.post(runnable)
        }
    }

    fun setFullscreenHandler(fullscreenHandler: FullscreenHandler?) {
        // The handler itself is not kept; a null handler emits nothing.
        if (fullscreenHandler != null) {
            uiEventEmitter.emit(FullscreenEnabledEvent())
        }
    }

    fun setPictureInPictureHandler(handler: PictureInPictureHandler?) {
        val pictureInPictureAvailable = handler?.isPictureInPictureAvailable() == true
        // The event is only emitted when the handler reports availability; false or null emits
        // nothing.
        if (pictureInPictureAvailable) {
            uiEventEmitter.emit(PictureInPictureAvailabilityEvent(pictureInPictureAvailable))
        }
    }

    override fun setScalingMode(scalingMode: ViewScalingMode) {
        // Read before the change so the event carries both the old and the new mode.
        val previousMode = getScalingMode()
        contentFrame.resizeMode = when (scalingMode) {
            ViewScalingMode.Zoom -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            ViewScalingMode.Stretch -> AspectRatioFrameLayout.RESIZE_MODE_FILL
            else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
        uiEventEmitter.emit(ScalingModeChangedEvent(previousMode, scalingMode))
    }

    override fun getScalingMode(): ViewScalingMode {
        // Any resize mode other than ZOOM or FILL reads back as Fit.
        return when (contentFrame.resizeMode) {
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM -> ViewScalingMode.Zoom
            AspectRatioFrameLayout.RESIZE_MODE_FILL -> ViewScalingMode.Stretch
            else -> ViewScalingMode.Fit
        }
    }

    override fun setCustomMessageHandler(handler: MessageHandler?) {
        // Does nothing without a web controller or its web view; the handler is registered under a
        // fixed name.
        val controller = webController ?: return
        controller.webView?.let {
            controller.registerMessageHandler(it, handler, "BMPCustomMessageHandler")
        }
    }

    override fun setUiVisible(visible: Boolean) {
        // Does nothing without a web controller; otherwise the visibility flow is replaced with
        // the new value.
        webController?.let {
            it.uiVisibility.flow.update { visible }
        }
    }
}
