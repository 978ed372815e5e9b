package app.ui.lambdas

import C.y0_2
import F0.a0_2
import F0.b0_2
import W.F0_2
import W.z0_2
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
import main.PlayerViewModel
import app.navigation.AppNavigator
import app.ui.lambdas.G_2
import app.ui.lambdas.U_2
import app.ui.lambdas.V_2
import app.ui.lambdas.h_2
import app.ui.lambdas.n_2
import app.pager.PagerScrollToPage
import v.g0_2
import v.j0_2
import v.k0_2
import v.m0_2
import y.O0_2
import y.R0_2
import y.l0_2

/**
 * One class serves many callbacks: caseId picks the body, and the meaning and type of capturedA
 * and capturedB depend on that case. A mismatched value fails its cast with ClassCastException
 * only when invoked.
 */
@Suppress("UNCHECKED_CAST")
class ActionLambda(
    val caseId: Int,
    val capturedA: Any?,
    val capturedB: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Fixes caseId to 13, the language selector route, with onBack as capturedA and onEvent as
     * capturedB.
     */
    constructor(onBack: () -> Unit, onEvent: (Any?) -> Unit) : this(13, onBack, onEvent)

    /** The single-argument function invocation point. */
    override fun invoke(arg: Any?): Any? =
        when (caseId) {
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
        a0_2.j(scope, capturedA as b0_2, 0, 0, (capturedB as n_2).a, 4)
        return Unit
    }

    private fun invoke1(arg: Any?): Any? {
        val scope = arg as a0_2
        a0_2.j(scope, capturedA as b0_2, 0, 0, (capturedB as U_2).r, 4)
        return Unit
    }

    private fun invoke2(arg: Any?): Any? {
        // The captured callback runs before z0_2.l, and both get the same converted float.
        val f2 = (arg as Number).toFloat()
        (capturedA as Function1<Float, Unit>).invoke(f2).also {
            (capturedB as z0_2).l(f2)
        }
        return Unit
    }

    /** Runs the captured block on the captured scope while it uses this scope's draw context, then restores it. */
    private fun invoke3(arg: Any?): Any? {
        val drawScope = arg as r0.f_2
        val density = drawScope.d0().density
        val layoutDir = drawScope.d0().layoutDirection
        val canvas: Canvas = drawScope.d0().l()
        val size = drawScope.d0().size
        val graphicsLayer = drawScope.d0().s()
        val lambda = capturedB as Function1<r0.f_2, Unit>
        val scope = capturedA as r0.f_2
        // These are read before the context is overwritten so the finally block can put them back.
        val prevDensity = scope.d0().density
        val prevLayoutDir = scope.d0().layoutDirection
        val prevCanvas = scope.d0().l()
        val prevSize = scope.d0().size
        val prevGraphicsLayer = scope.d0().s()
        val modifiedContext = scope.d0()
        modifiedContext.density = density
        modifiedContext.layoutDirection = layoutDir
        modifiedContext.u(canvas)
        modifiedContext.r(size)
        modifiedContext.i(graphicsLayer)
        // The save is paired with the restore in finally, so canvas state and the scope's context
        // are reset even if the block throws.
        canvas.save()
        try{
            lambda.invoke(scope)
        }finally{
            canvas.restore()
            val originalContext = scope.d0()
            originalContext.density = prevDensity
            originalContext.layoutDirection = prevLayoutDir
            originalContext.u(prevCanvas)
            originalContext.r(prevSize)
            originalContext.i(prevGraphicsLayer)
        }
        return Unit
    }

    private fun invoke4(arg: Any?): Any? {
        val defaultRequest = arg as Qb.f_2
        bc.I_2.b(defaultRequest.b, capturedA as String).also {
            K6.k_2(capturedB as Map<String, String>).invoke(defaultRequest.headers)
        }
        return Unit
    }

    /** The last index is passed on as -1. */
    private fun invoke5(arg: Any?): Any? {
        val requestedPage = (arg as Number).toInt()
        // With 5 pages, page 4 becomes -1 and page 3 stays 3. With an empty list the check is
        // against -1.
        val actualPage: Int =
            if (requestedPage == (capturedA as ArrayList<*>).size - 1) -1 else requestedPage
        (capturedB as Function1<Int, Unit>).invoke(actualPage)
        return Unit
    }

    /** Wraps the window's callback once, unless the manager is stopped or no activity name is found. */
    private fun invoke6(arg: Any?): Any? {
        val decorView = arg as View
        val manager = capturedA as S2.r_2
        val logger = manager.e as B6.b_2
        if (!manager.a) {
            logger.a("WindowCallbackManager stopped, skipping window wrap")
            return Unit
        }
        val wrapped = manager.f as LinkedHashMap<Any?, Any?>
        val window = capturedB as Window
        // A window already in the map has been wrapped, so wrapping again would nest a second
        // wrapper.
        if (wrapped.containsKey(window)) {
            return Unit
        }

        var c: Context = window.context
        var activity: Activity? = null
        // Unwraps ContextWrapper layers until an Activity is found. A context that is not a
        // wrapper ends the loop, leaving activity null.
        while (c is ContextWrapper) {
            if (c is Activity) {
                activity = c
                break
            }
            c = c.baseContext
        }
        val windowName = if (activity != null) Ja.j_2.z(activity) else null
        if (windowName == null) {
            logger.a("Unable to get Activity from window context, skipping window")
            return Unit
        }

        // A window without a callback gets s6.d_2() wrapped in its place, but the map still
        // records the raw value, which may be null.
        val original = window.callback ?: s6.d_2()
        wrapped[window] = window.callback

        // With a config the wrapper variant that takes it is installed. Otherwise the variant
        // without it is used.
        val cfg = manager.c as m6.r_2?
        if (cfg != null) {
            val loggers = (t6.e_2.a.value as Function1<B6.b_2, List<*>>).invoke(logger)
            window.callback =
                s6.c_2(
                    original,
                    decorView,
                    windowName,
                    manager.b as A6.h_2,
                    loggers,
                    manager.e as B6.b_2,
                    manager.d as w6.c_2,
                    manager.c as m6.r_2
                )
            logger.a(
                "Wrapped window callback for $windowName"
            )
            return Unit
        }

        val loggers2 = (t6.e_2.a.value as Function1<B6.b_2, List<*>>).invoke(logger)
        window.callback =
            s6.b_2(
                original,
                decorView,
                windowName,
                manager.b as A6.h_2,
                loggers2,
                manager.e as B6.b_2,
                manager.d as w6.c_2
            )
        logger.a(
            "Wrapped window callback for $windowName"
        )
        return Unit
    }

    /** Records the start time on first start and installs the pipeline phases and interceptors. */
    private fun invoke7(arg: Any?): Any? {
        val pipeline = arg as nc.a_2
        // b is reset only while a is false. invoke8 clears a after the first start message, so
        // later reloads are timed from here.
        if (!(capturedA as k.Q_2).a) {
            Dc.a_2.a
            (capturedA as k.Q_2).b = System.currentTimeMillis()
        }
        pipeline.h.k((capturedB as sc.L_2).g)
        pipeline.i.k((capturedB as sc.L_2).h)
        sc.F_2.a
        pipeline.h.j(
            xc.a_2.h, Kb.a_2(3, null)
        )
        // The phase must be inserted after xc.a_2.h before an interceptor can be added to it.
        val afterTransform = Hc.h_2("AfterTransform")
        pipeline.h.h(
            xc.a_2.h,
            afterTransform
        )
        pipeline.h.j(afterTransform, Qb.b_2(3, 5, null))
        pipeline.i.j(
            yc.b_2.i, Qb.b_2(3, 4, null)
        )
        pipeline.j(
            nc.d_2.n, sc.g_2(3, 0, null)
        )
        pipeline.j(
            nc.d_2.m, sc.g_2(3, 1, null)
        )
        pipeline.j(
            nc.d_2.l_2, sc.g_2(3, 2, null)
        )
        // Same order as above: insert the phase after yc.b_2.i, then add its interceptor.
        val postRenderCheck = Hc.h_2("BodyTransformationCheckPostRender")
        pipeline.i.h(
            yc.b_2.i,
            postRenderCheck
        )
        pipeline.i.j(
            postRenderCheck, Qb.b_2(3, 2, null)
        )
        return Unit
    }

    private fun invoke8(arg: Any?): Any? {
        Dc.a_2.a
        val startupTime = System.currentTimeMillis()
        // Example: b = 1000 and now = 3500 gives 2.5 seconds.
        val startupTimeSeconds = (startupTime - (capturedA as k.Q_2).b) / 1000.0
        if ((capturedA as k.Q_2).a) {
            (capturedB as sc.e_2).b.b("Application started in $startupTimeSeconds seconds.")
            (capturedA as k.Q_2).a = false
        } else {
            (capturedB as sc.e_2).b.b("Application auto-reloaded in $startupTimeSeconds seconds.")
        }
        return Unit
    }

    private fun invoke9(arg: Any?): Any? {
        (capturedA as oc.l).a.s.s(
            nc.i_2.e, r5.b_2(
                capturedB as sc.W_2, 6
            )
        )
        // The same W_2 instance is subscribed above and registered as the JVM shutdown hook.
        Runtime.getRuntime().addShutdownHook((capturedB as sc.W_2))
        return Unit
    }

    /** Pops up to the start destination of the graph, saving and restoring state. */
    private fun invoke10(arg: Any?): Any? {
        val navOptions = arg as O3.M_2
        var target: O3.D_2 = (capturedA as AppNavigator).navController.i()
        // Descends through nested graphs via their start destination until a plain destination is
        // reached. !! throws if a graph has none.
        while (target is O3.F_2) {
            target = target.a(target.b, true)!!
        }
        target.route?.let { route ->
            navOptions.a(route, (capturedB as Function1<Any?, Unit>))
        }
        navOptions.b = true
        navOptions.c = true
        return Unit
    }

    private fun invoke11(arg: Any?): Any? {
        val launchIntent = arg as Intent
        val expandedItem = (capturedB as PlayerViewModel).expandedMedia
        // The extra is added only when both the expanded media and its asset are non-null.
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
        val navGraphBuilder = arg as O3.G_2
        val content = LanguageSelectorContent(
            (capturedA as Function0<Unit>), (capturedB as Function1<Any?, Unit>), 0
        )
        // Registers the language selector screen under the route "language_selector".
        La.c_2.c0(navGraphBuilder, "language_selector", null, null, e0.b_2(255099978, content, true), 6)
        return Unit
    }

    private fun invoke14(arg: Any?): Any? {
        val effectScope = arg as W.F_2
        (capturedA as v.K_2).a.b(capturedB as v.H_2)
        ((capturedA as v.K_2).b as F0_2).value = java.lang.Boolean.TRUE
        return y0_2(12, capturedA as v.K_2, capturedB as v.H_2)
    }

    private fun invoke15(arg: Any?): Any? {
        val effectScope = arg as W.F_2
        Te.J_2.F(
            capturedA as Te.H_2, null, Te.I_2.UNDISPATCHED, k0_2((capturedB as m0_2), null), 1
        )
        return B5.l(5)
    }

    private fun invoke16(arg: Any?): Any? {
        val effectScope = arg as W.F_2
        (capturedA as m0_2).j.add((capturedB as m0_2))
        return y0_2(13, capturedA as m0_2, capturedB as m0_2)
    }

    private fun invoke17(arg: Any?): Any? {
        val effectScope = arg as W.F_2
        return y0_2(14, capturedA as m0_2, capturedB as g0_2)
    }

    private fun invoke18(arg: Any?): Any? {
        val effectScope = arg as W.F_2
        (capturedA as m0_2).i.add((capturedB as j0_2))
        return y0_2(15, capturedA as m0_2, capturedB as j0_2)
    }

    private fun invoke19(arg: Any?): Any? {
        // The nested lambda gets the int first, then the captured action runs.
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
        Te.J_2.F((capturedA as Te.H_2), null, null, PagerScrollToPage((capturedB as PagerState), it, null), 3)
        return Unit
    }

    private fun invoke22(arg: Any?): Any? {
        val contentScope = arg as r0.c_2
        contentScope.m0()
        r0.f_2.l(contentScope, (capturedA as G_2).a, (capturedB as V_2), 0.0f, null, 60)
        return Unit
    }

    private fun invoke23(arg: Any?): Any? {
        val contentScope = arg as r0.c_2
        contentScope.m0()
        r0.f_2.l(contentScope, (capturedA as h_2), (capturedB as V_2), 0.0f, null, 60)
        return Unit
    }

    private fun invoke24(arg: Any?): Any? {
        (capturedA as A.l).b(capturedB as A.j_2)
        return Unit
    }

    /** Logs the device and session ids and hands them to session replay. */
    private fun invoke25(arg: Any?): Any? {
        val plugin = capturedA as m6.b_2
        val logger = plugin.g()
        val configuration = plugin.b
        val timeline = plugin.g as m6.D_2
        // This is logged before the fallback below, so it can show a null device id.
        logger.a("SessionReplayPlugin Amplitude.isBuilt deviceId=${configuration.b as String?} sessionId=${timeline.e.get()}")
        val replayHolder = capturedB as w6.k_2
        // A missing device id is replaced by the fixed test id.
        replayHolder.p.setDeviceId((configuration.b as String?) ?: "session-replay-test-device-id")
        replayHolder.p.setSessionId(timeline.e.get())
        return Unit
    }

    private fun invoke26(arg: Any?): Any? {
        val sessionId = (arg as o0.d_2).a
        (capturedA as Function0<Unit>).invoke().also {
            ((capturedB as x.l).a as F0_2).value = x.j_2(sessionId)
        }
        return Unit
    }

    private fun invoke27(arg: Any?): Any? {
        (((capturedA as m8.j_2).b) as Y.e_2).j((capturedB as y.g_2))
        return Unit
    }

    /** Passes on the component of the delta along the orientation, negated when reversed. */
    private fun invoke28(arg: Any?): Any? {
        val finalPhase = (arg as y.s_2)
        val gestureScope = (capturedB as y.P_2)
        // A reversed gesture flips the sign of the passed value.
        val targetValue = if (gestureScope.p) -1f else 1f
        val endValues = o0.d_2.h(
            targetValue, finalPhase.a
        )
        y.L_2.a
        (capturedA as Q.A_2).a(Float.fromBits((
            if (gestureScope.l_2 ==
                l0_2.Vertical) endValues and 4294967295L else endValues shr 32).toInt()))
        return Unit
    }

    private fun invoke29(arg: Any?): Any? {
        val finalPhase = (arg as y.s_2)
        (capturedA as O0_2).a(1,
            when ((capturedB as R0_2).d){
                // Horizontal passes 1 to o0.d_2.a. Every other orientation passes 2.
                l0_2.Horizontal -> o0.d_2.a(0f, 1, finalPhase.a)
                else -> o0.d_2.a(0f, 2, finalPhase.a)
            }
        )
        return Unit
    }
}
