/*
 * Packs many unrelated one-argument callbacks into one function object, choosing the behavior by
 * caseId and reading two captured values whose types depend on that case. Callers build an
 * instance with a case number and two captures. invoke sends the argument to the matching invokeN,
 * which casts the argument and the captures to the types it needs and does its work. Cases 14 to
 * 18 return a disposable effect result, and the other cases return Unit. The cases cover Compose
 * layout, drawing, animation and gestures, navigation, Ktor request defaults, server pipeline
 * setup, and analytics window callbacks and session replay. No state is shared between cases
 * beyond the two captures, and case 19 calls into another ActionLambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.lambdas

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.durationScale
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.DraggableNode
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import com.amplitude.android.FrustrationInteractionsDetector
import com.amplitude.android.Timeline
import com.amplitude.android.internal.gestures.AutocaptureWindowCallback
import com.amplitude.android.internal.gestures.FrustrationAwareWindowCallback
import com.amplitude.android.internal.gestures.NoCaptureWindowCallback
import com.amplitude.android.internal.gestures.WindowCallbackManager
import com.amplitude.android.internal.locators.ViewTargetLocators
import com.amplitude.android.plugins.SessionReplayPlugin
import com.amplitude.android.utilities.DefaultEventUtils
import engine.ApplicationEngine
import engine.EnginePipeline
import engine.ShutdownHook
import engine.StartupInfo
import engine.callFallback
import engine.receiveAfterTransform
import engine.receiveTransform
import engine.sendPostRenderCheck
import engine.sendRender
import engine.transformationChecker
import engine.verifyHostHeader
import io.ktor.client.plugins.DefaultRequest.DefaultRequestBuilder
import io.ktor.http.takeFrom
import io.ktor.util.pipeline.PipelinePhase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import requestdata.RequestValues
import server.ApplicationSendPipeline
import server.ApplicationStopping
import server.ServerApplication
import server.ServerSettings
import androidx.compose.ui.layout.Placeable.PlacementScope as a0_2
import androidx.compose.ui.layout.Placeable as b0_2
import androidx.compose.runtime.MutableFloatState as z0_2
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Canvas
import app1001.common.domain.model.device.AppInfo
import com.google.accompanist.pager.PagerState
import java.time.LocalDate
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.jvm.internal.Lambda
import languages.LanguageSelectorContent
import app.main.CheckForceUpdate
import app.player.PlayerViewModel
import app.navigation.AppNavigator
import androidx.compose.ui.graphics.Outline.Generic as G_2
import androidx.compose.ui.graphics.SimpleGraphicsLayerModifier as U_2
import androidx.compose.ui.graphics.SolidColor as V_2
import androidx.compose.ui.graphics.Path as h_2
import androidx.compose.ui.graphics.BlockGraphicsLayerModifier as n_2
import app.pager.PagerScrollToPage
import androidx.compose.animation.core.Transition as m0_2
import androidx.compose.foundation.gestures.NestedScrollScope as O0_2
import androidx.compose.foundation.gestures.ScrollingLogic as R0_2
import androidx.compose.foundation.gestures.Orientation as l0_2

/**
 * capturedA and capturedB have no fixed type, so a caseId that does not match its captures fails
 * only when invoked, with a ClassCastException from the first cast. The Lambda arity of 1 matches
 * the single invoke(arg) entry point.
 */
@Suppress("UNCHECKED_CAST")
class ActionLambda(
    val caseId: Int,
    val capturedA: Any?,
    val capturedB: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds case 13. onBack becomes capturedA and onEvent becomes capturedB, which invoke13 casts
     * to Function0 and Function1 for the language selector content.
     */
    constructor(onBack: () -> Unit, onEvent: (Any?) -> Unit) : this(13, onBack, onEvent)

    /** The single-argument function invocation point. */
    override fun invoke(arg: Any?): Any? =
        when (caseId) {
            // Each case maps to its own invokeN with no range check, so any caseId outside 0 to
            // 28, such as 30 or -1, runs invoke29.
            0 -> invoke0(arg)
            1 -> invoke1(arg)
            2 -> invoke2(arg)
            3 -> invoke3(arg)
            4 -> invoke4(arg)
            5 -> invoke5(arg)
            6 -> invoke6(arg)
            7 -> invoke7(arg)
            8 -> invoke8(arg)
            9 -> invoke9(arg)
            10 -> invoke10(arg)
            11 -> invoke11(arg)
            12 -> invoke12(arg)
            13 -> invoke13(arg)
            14 -> invoke14(arg)
            15 -> invoke15(arg)
            16 -> invoke16(arg)
            17 -> invoke17(arg)
            18 -> invoke18(arg)
            19 -> invoke19(arg)
            20 -> invoke20(arg)
            21 -> invoke21(arg)
            22 -> invoke22(arg)
            23 -> invoke23(arg)
            24 -> invoke24(arg)
            25 -> invoke25(arg)
            26 -> invoke26(arg)
            27 -> invoke27(arg)
            28 -> invoke28(arg)
            else -> invoke29(arg)
        }

    private fun invoke0(arg: Any?): Any? {
        val scope = arg as a0_2
        // Places the captured Placeable at (0, 0) on a layer set up by the captured modifier's
        // layerBlock. The argument must be the placement scope because placeWithLayer is one of
        // its members.
        with(scope) { (capturedA as b0_2).placeWithLayer(0, 0, layerBlock = (capturedB as n_2).layerBlock) }
        return Unit
    }

    private fun invoke1(arg: Any?): Any? {
        val scope = arg as a0_2
        // Same as invoke0, but the layer block comes from the simple graphics layer modifier.
        with(scope) { (capturedA as b0_2).placeWithLayer(0, 0, layerBlock = (capturedB as U_2).layerBlock) }
        return Unit
    }

    private fun invoke2(arg: Any?): Any? {
        // The captured callback runs before the float state is set, and both get the same converted float.
        val f2 = (arg as Number).toFloat()
        (capturedA as Function1<Float, Unit>).invoke(f2).also {
            (capturedB as z0_2).floatValue = f2
        }
        return Unit
    }

    /** Runs the captured block on the captured scope while it uses this scope's draw context, then restores it. */
    private fun invoke3(arg: Any?): Any? {
        val drawScope = arg as DrawScope
        val density = drawScope.drawContext.density
        val layoutDir = drawScope.drawContext.layoutDirection
        val canvas: Canvas = drawScope.drawContext.canvas
        val size = drawScope.drawContext.size
        val graphicsLayer = drawScope.drawContext.graphicsLayer
        val lambda = capturedB as Function1<DrawScope, Unit>
        val scope = capturedA as DrawScope
        val prevDensity = scope.drawContext.density
        val prevLayoutDir = scope.drawContext.layoutDirection
        val prevCanvas = scope.drawContext.canvas
        val prevSize = scope.drawContext.size
        val prevGraphicsLayer = scope.drawContext.graphicsLayer
        // modifiedContext is the same object as scope.drawContext, so these assignments overwrite
        // the captured scope's context in place. The prev values saved above are the only record
        // of its original state.
        val modifiedContext = scope.drawContext
        modifiedContext.density = density
        modifiedContext.layoutDirection = layoutDir
        modifiedContext.canvas = canvas
        modifiedContext.size = size
        modifiedContext.graphicsLayer = graphicsLayer
        // The save and restore pair keeps any transform or clip the block applies from leaking to
        // the caller's canvas. Because the restore runs in finally, the canvas and the captured
        // context are put back even when the block throws.
        canvas.save()
        try{
            lambda.invoke(scope)
        }finally{
            canvas.restore()
            val originalContext = scope.drawContext
            originalContext.density = prevDensity
            originalContext.layoutDirection = prevLayoutDir
            originalContext.canvas = prevCanvas
            originalContext.size = prevSize
            originalContext.graphicsLayer = prevGraphicsLayer
        }
        return Unit
    }

    private fun invoke4(arg: Any?): Any? {
        val defaultRequest = arg as DefaultRequestBuilder
        // Sets the base URL from the captured string, then passes the captured string map to
        // K6.k_2 and applies the function it returns to the request headers.
        defaultRequest.url.takeFrom(capturedA as String).also {
            K6.k_2(capturedB as Map<String, String>).invoke(defaultRequest.headers)
        }
        return Unit
    }

    /** The last index is passed on as -1. */
    private fun invoke5(arg: Any?): Any? {
        // With 5 captured items, page 4 becomes -1 and pages 0 to 3 pass through unchanged. With
        // an empty list the comparison is against -1, so every real page passes through unchanged.
        val requestedPage = (arg as Number).toInt()
        val actualPage: Int =
            if (requestedPage == (capturedA as ArrayList<*>).size - 1) -1 else requestedPage
        (capturedB as Function1<Int, Unit>).invoke(actualPage)
        return Unit
    }

    /** Wraps the window's callback once, unless the manager is stopped or no activity name is found. */
    private fun invoke6(arg: Any?): Any? {
        val decorView = arg as View
        val manager = capturedA as WindowCallbackManager
        val logger = manager.logger
        // Once the manager is stopped, nothing is wrapped and the map is not touched.
        if (!manager.started) {
            logger.debug("WindowCallbackManager stopped, skipping window wrap")
            return Unit
        }
        val wrapped = manager.wrappedWindows as LinkedHashMap<Any?, Any?>
        val window = capturedB as Window
        // A window already in the map is skipped, so repeated calls for the same window never wrap
        // its callback twice.
        if (wrapped.containsKey(window)) {
            return Unit
        }

        // Walks down the ContextWrapper chain through baseContext until an Activity is found. If
        // it reaches a context that is not a ContextWrapper, the loop ends with activity still
        // null.
        var c: Context = window.context
        var activity: Activity? = null
        while (c is ContextWrapper) {
            if (c is Activity) {
                activity = c
                break
            }
            c = c.baseContext
        }
        val windowName = if (activity != null) with(DefaultEventUtils) { activity.screenName } else null
        if (windowName == null) {
            logger.debug("Unable to get Activity from window context, skipping window")
            return Unit
        }

        // A window without a callback gets a NoCaptureWindowCallback wrapped in its place, but the
        // map still records the raw value, which may be null.
        val original = window.callback ?: NoCaptureWindowCallback()
        wrapped[window] = window.callback

        // When a frustration detector is set, the frustration-aware callback is installed.
        // Otherwise the plain autocapture callback is used. Both wrap original, report through
        // manager.track, and receive a fresh set of view target locators built from the logger.
        val cfg = manager.frustrationDetector as FrustrationInteractionsDetector?
        if (cfg != null) {
            val loggers = ViewTargetLocators.ALL.invoke(logger)
            window.callback =
                FrustrationAwareWindowCallback(
                    original,
                    decorView,
                    windowName,
                    manager.track,
                    loggers,
                    manager.logger,
                    manager.autocaptureStateProvider,
                    cfg
                )
            logger.debug(
                "Wrapped window callback for $windowName"
            )
            return Unit
        }

        val loggers2 = ViewTargetLocators.ALL.invoke(logger)
        window.callback =
            AutocaptureWindowCallback(
                original,
                decorView,
                windowName,
                manager.track,
                loggers2,
                manager.logger,
                manager.autocaptureStateProvider
            )
        logger.debug(
            "Wrapped window callback for $windowName"
        )
        return Unit
    }

    /** Records the start time on first start and installs the pipeline phases and interceptors. */
    private fun invoke7(arg: Any?): Any? {
        val pipeline = arg as ServerApplication
        // initializedStartAt is reset only while isFirstLoading is false. invoke8 clears it after
        // the first start message, so later reloads are timed from here.
        if (!(capturedA as StartupInfo).isFirstLoading) {
            (capturedA as StartupInfo).initializedStartAt = System.currentTimeMillis()
        }
        // The engine's receive pipeline is merged into defaultValues and its send pipeline into
        // sendPipeline before any phase is inserted or any interceptor is added below.
        pipeline.defaultValues.merge((capturedB as EnginePipeline).receivePipeline)
        pipeline.sendPipeline.merge((capturedB as EnginePipeline).sendPipeline)
        pipeline.defaultValues.intercept(
            RequestValues.Transform, receiveTransform
        )
        // The phase must be inserted after Transform before an interceptor can be added to it.
        val afterTransform = PipelinePhase("AfterTransform")
        pipeline.defaultValues.insertPhaseAfter(
            RequestValues.Transform,
            afterTransform
        )
        pipeline.defaultValues.intercept(afterTransform, receiveAfterTransform)
        pipeline.sendPipeline.intercept(
            ApplicationSendPipeline.Render, sendRender
        )
        // The Fallback, Call and Plugins interceptors go on the application pipeline itself, not
        // on its receive or send pipelines.
        pipeline.intercept(
            ServerApplication.Fallback, callFallback
        )
        pipeline.intercept(
            ServerApplication.Call, verifyHostHeader
        )
        pipeline.intercept(
            ServerApplication.Plugins, transformationChecker
        )
        // Same order as above: insert the phase after Render, then add its interceptor.
        val postRenderCheck = PipelinePhase("BodyTransformationCheckPostRender")
        pipeline.sendPipeline.insertPhaseAfter(
            ApplicationSendPipeline.Render,
            postRenderCheck
        )
        pipeline.sendPipeline.intercept(
            postRenderCheck, sendPostRenderCheck
        )
        return Unit
    }

    private fun invoke8(arg: Any?): Any? {
        val startupTime = System.currentTimeMillis()
        // Example: initializedStartAt = 1000 and now = 3500 gives 2.5 seconds.
        val startupTimeSeconds = (startupTime - (capturedA as StartupInfo).initializedStartAt) / 1000.0
        // Only the first call logs "started". After it clears isFirstLoading, every later call
        // logs "auto-reloaded".
        if ((capturedA as StartupInfo).isFirstLoading) {
            (capturedB as ServerSettings).log.info("Application started in $startupTimeSeconds seconds.")
            (capturedA as StartupInfo).isFirstLoading = false
        } else {
            (capturedB as ServerSettings).log.info("Application auto-reloaded in $startupTimeSeconds seconds.")
        }
        return Unit
    }

    private fun invoke9(arg: Any?): Any? {
        (capturedA as ApplicationEngine).environment.monitor.subscribe(
            ApplicationStopping, (capturedB as ShutdownHook)::unregister
        )
        // The same hook instance is unsubscribed above and registered as the JVM shutdown hook.
        Runtime.getRuntime().addShutdownHook((capturedB as ShutdownHook))
        return Unit
    }

    /** Pops up to the start destination of the graph, saving and restoring state. */
    private fun invoke10(arg: Any?): Any? {
        val navOptions = arg as NavOptionsBuilder
        // Starts at the root graph and steps into each nested graph's start destination until it
        // reaches a destination that is not a graph. The !! throws if a graph's start destination
        // id has no matching node.
        var target: NavDestination = (capturedA as AppNavigator).navController.graph
        while (target is NavGraph) {
            target = target.findNode(target.startDestinationId)!!
        }
        // A destination without a route adds no popUpTo, but launchSingleTop and restoreState are
        // still set below.
        target.route?.let { route ->
            navOptions.popUpTo(route, (capturedB as Function1<Any?, Unit>))
        }
        navOptions.launchSingleTop = true
        navOptions.restoreState = true
        return Unit
    }

    private fun invoke11(arg: Any?): Any? {
        val launchIntent = arg as Intent
        // The expanded asset is added as a Parcelable extra only when both the expanded item and
        // its asset are non-null. The intent is started with the captured Context either way.
        val expandedItem = (capturedB as PlayerViewModel).expandedMedia
        if (expandedItem != null) {
            val asset = expandedItem.asset
            if (asset != null) {
                launchIntent.putExtra(
                    "KEY_ARG_CAST_EXPANDED_ASSET", asset as Parcelable
                )
            }
        }
        (capturedA as Context).startActivity(launchIntent)
        return Unit
    }

    private fun invoke12(arg: Any?): Any? {
        (capturedA as Function1<CheckForceUpdate, Unit>).invoke(CheckForceUpdate((capturedB as AppInfo)))
        return Unit
    }

    private fun invoke13(arg: Any?): Any? {
        val navGraphBuilder = arg as NavGraphBuilder
        val content = LanguageSelectorContent(
            (capturedA as Function0<Unit>), (capturedB as Function1<Any?, Unit>), 0
        )
        // Registers the "language_selector" route. The content object is created once here and
        // called with each back stack entry shown for that route.
        navGraphBuilder.composable("language_selector") { content(it) }
        return Unit
    }

    private fun invoke14(arg: Any?): Any? {
        val effectScope = arg as DisposableEffectScope
        (capturedA as InfiniteTransition)._animations.add(capturedB as InfiniteTransition.TransitionAnimationState<*, *>)
        (capturedA as InfiniteTransition).refreshChildNeeded = true
        return effectScope.onDispose { (capturedA as InfiniteTransition).removeAnimation(capturedB as InfiniteTransition.TransitionAnimationState<*, *>) }
    }

    private fun invoke15(arg: Any?): Any? {
        val effectScope = arg as DisposableEffectScope
        val transition = capturedB as m0_2<*>
        (capturedA as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
            val durationScale = coroutineContext.durationScale
            while (isActive) withFrameNanos { if (!transition.isSeeking) transition.onFrame(it, durationScale) }
        }
        return effectScope.onDispose { }
    }

    private fun invoke16(arg: Any?): Any? {
        val effectScope = arg as DisposableEffectScope
        (capturedA as m0_2<*>)._transitions.add((capturedB as m0_2<*>))
        return effectScope.onDispose { (capturedA as m0_2<*>).removeTransition(capturedB as m0_2<*>) }
    }

    private fun invoke17(arg: Any?): Any? {
        val effectScope = arg as DisposableEffectScope
        // Nothing is added here; only the removal of the deferred animation is scheduled for
        // dispose.
        return effectScope.onDispose { (capturedA as m0_2<Any?>).removeAnimation(capturedB as Transition<Any?>.DeferredAnimation<*, *>) }
    }

    private fun invoke18(arg: Any?): Any? {
        val effectScope = arg as DisposableEffectScope
        (capturedA as m0_2<Any?>)._animations.add((capturedB as Transition<Any?>.TransitionAnimationState<*, *>))
        return effectScope.onDispose { (capturedA as m0_2<Any?>).removeAnimation(capturedB as Transition<Any?>.TransitionAnimationState<*, *>) }
    }

    private fun invoke19(arg: Any?): Any? {
        val i = (arg as Number).toInt()
        (capturedA as ActionLambda).invoke(i).also {
            (capturedB as Function0<Unit>).invoke()
        }
        return Unit
    }

    private fun invoke20(arg: Any?): Any? {
        val it = arg as LocalDate
        (capturedA as Function1<LocalDate, Unit>).invoke(it).also {
            (capturedB as Function0<Unit>).invoke()
        }
        return Unit
    }

    private fun invoke21(arg: Any?): Any? {
        val it = (arg as Number).toInt()
        (capturedA as CoroutineScope).launch { PagerScrollToPage((capturedB as PagerState), it)() }
        return Unit
    }

    private fun invoke22(arg: Any?): Any? {
        val contentScope = arg as ContentDrawScope
        // The content is drawn first, so the outline's path is painted over it with the captured
        // solid color.
        contentScope.drawContent()
        contentScope.drawPath((capturedA as G_2).path, (capturedB as V_2))
        return Unit
    }

    private fun invoke23(arg: Any?): Any? {
        val contentScope = arg as ContentDrawScope
        // Same as invoke22, but the captured value is the path itself rather than a generic
        // outline holding one.
        contentScope.drawContent()
        contentScope.drawPath((capturedA as h_2), (capturedB as V_2))
        return Unit
    }

    private fun invoke24(arg: Any?): Any? {
        (capturedA as MutableInteractionSource).tryEmit(capturedB as Interaction)
        return Unit
    }

    /** Logs the device and session ids and hands them to session replay. */
    private fun invoke25(arg: Any?): Any? {
        val plugin = capturedA as com.amplitude.android.Amplitude
        val logger = plugin.logger
        val configuration = plugin.store
        val timeline = plugin.timeline as Timeline
        logger.debug("SessionReplayPlugin Amplitude.isBuilt deviceId=${configuration.deviceId} sessionId=${timeline.sessionId}")
        val replayHolder = capturedB as SessionReplayPlugin
        // A null device id is replaced by a fixed test id string, while the session id is copied
        // as it is.
        replayHolder.sessionReplay.deviceId = configuration.deviceId ?: "session-replay-test-device-id"
        replayHolder.sessionReplay.sessionId = timeline.sessionId
        return Unit
    }

    private fun invoke26(arg: Any?): Any? {
        val sessionId = (arg as Offset)
        (capturedA as Function0<Unit>).invoke().also {
            (capturedB as ContextMenuState).status = ContextMenuState.Status.Open(sessionId)
        }
        return Unit
    }

    private fun invoke27(arg: Any?): Any? {
        (capturedA as BringIntoViewRequestPriorityQueue).requests.remove((capturedB as ContentInViewNode.Request))
        return Unit
    }

    /** Passes on the component of the delta along the orientation, negated when reversed. */
    private fun invoke28(arg: Any?): Any? {
        val finalPhase = (arg as DragEvent.DragDelta)
        val gestureScope = (capturedB as DraggableNode)
        // The offset packs x in the high 32 bits and y in the low 32 bits. Vertical reads y from
        // the low bits, and any other orientation reads x from the high bits. For example, a delta
        // of (3, -4) on Vertical, not reversed, drags by -4, while the same delta reversed on
        // Horizontal drags by -3.
        val targetValue = if (gestureScope.reverseDirection) -1f else 1f
        val endValues = (
            finalPhase.delta * targetValue).packedValue
        (capturedA as DragScope).dragBy(Float.fromBits((
            if (gestureScope.orientation ==
                l0_2.Vertical) endValues and 4294967295L else endValues shr 32).toInt()))
        return Unit
    }

    private fun invoke29(arg: Any?): Any? {
        val finalPhase = (arg as DragEvent.DragDelta)
        (capturedA as O0_2).scrollByWithOverscroll(
            when ((capturedB as R0_2).orientation){
                // Horizontal keeps only x. Every other orientation keeps only y.
                l0_2.Horizontal -> finalPhase.delta.copy(y = 0f)
                else -> finalPhase.delta.copy(x = 0f)
            }, NestedScrollSource.UserInput
        )
        return Unit
    }
}
