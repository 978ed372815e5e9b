package app.screens2

import analytics.AnalyticsScope
import analytics.EventBuilder
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.unit.Density
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import channels.ChannelSelected
import countries.CountryData
import countrypicker.CountrySelected
import app.ui.details.AssetEvent
import app.flow.dispatch.ReferenceDispatcher
import kotlin.jvm.internal.Lambda
import app.login.ForgotPasswordEmailAction
import mobile.app.Mobile1001Application
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import player.OnControlVisibilityChanged
import player.PlayerHelpers
import app.premium.ui.ItemKeyFunction
import app.premium.ui.ItemsContent
import app1001.mobile.state.MatchesScheduleViewState
import app.subscription.ui.HeaderContent
import tracking.ApplicationObserver
import tracking.ApplicationReporter
import tracking.ApplicationTracker

class ActionHandler(
    val captured: Any?,
    val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * A bare function gets kind 16, so it is called with each Asset only after the asset event is
     * tracked.
     */
    constructor(captured: Function1<*, *>) : this(captured as Any?, 16)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any?): Any? = when (kind) {
        0 -> {
            (this.captured as ReferenceDispatcher)(ForgotPasswordEmailAction(arg0 as X0.w_2))
            Unit
        }
        // Returns true when c is null or when d returns null.
        1 -> (this.captured as f0.f_2).c?.d(arg0) ?: true
        2 -> {
            (this.captured as ReferenceDispatcher)(CountrySelected(arg0 as CountryData))
            Unit
        }
        3 -> {
            val host = this.captured as g0.s_2
            // Creating and registering the group happen under the lock on host.g, so concurrent
            // calls cannot both see c as null and register two groups. If i or its b is unset, the
            // !! throws inside the lock.
            synchronized(host.g) {
                val sub = host.i!!
                val column = sub.b!!
                val row = sub.d
                // the read map of the current scope is created on first use
                val group = sub.c ?: s.C_2().also {
                    sub.c = it
                    sub.f.l(column, it)
                }
                sub.c(arg0, row, column, group)
            }
            Unit
        }
        4 -> {
            (arg0 as if_.a_2).also {
                // Falls back to an empty list when b or its descriptor is null.
                it.b = (this.captured as gf.a_2).b?.descriptor?.annotations ?: emptyList()
            }
            Unit
        }
        5 -> {
            val v = this.captured as gf.e_2
            (arg0 as if_.a_2).also {
                it.a("type", kf.r0_2.b, emptyList<Any>(), false)
                it.a(
                    "value",
                    r2.c_2.s("kotlinx.serialization.Polymorphic<" + v.a.m() + ">", if_.j_2.c, emptyArray<if_.g_2>(), if_.i_2.i),
                    emptyList<Any>(),
                    false,
                )
                it.b = v.b
            }
            Unit
        }
        6 -> {
            (this.captured as ReferenceDispatcher)(ChannelSelected(arg0 as X0.w_2))
            Unit
        }
        7 -> {
            val scope = arg0 as E.y_2
            val schedule = this.captured as MatchesScheduleViewState
            for ((header, items) in schedule.sections) {
                val cloudinaryUrl = schedule.cloudinaryUrl
                // one header item followed by the section's items
                E.y_2.b(scope, null, e0.b_2(-1558108216, HeaderContent(header, 5), true), 3)
                (scope as E.l).i(
                    items.size,
                    null,
                    ItemKeyFunction(items, 11),
                    e0.b_2(-632812321, ItemsContent(1, items, cloudinaryUrl), true),
                )
            }
            Unit
        }
        8 -> {
            (this.captured as LayoutNode).density = arg0 as Density
            Unit
        }
        // The index must be within both f and g, or indexing throws. The result reads like "name:
        // text".
        9 -> "${(captured as if_.h_2).f[(arg0 as Number).toInt()]}: ${(this.captured as if_.h_2).g[(arg0 as Number).toInt()].h()}"
        10 -> {
            (arg0 as Throwable?)?.let {
                (this.captured as io.ktor.utils.io.jvm.javaio.c_2).b.resumeWith(Result.failure(it))
            }
            Unit
        }
        11 -> {
            (arg0 as EventBuilder).also {
                it.name = "action.click.channel"
                val ch = this.captured as Channel
                // Both properties carry the channel title.
                it.property("channelName", ch.title)
                it.property("title", ch.title)
            }
            Unit
        }
        12 -> {
            (arg0 as if_.a_2).also {
                it.b = (this.captured as kf.A_2).c as List<Annotation>
            }
            Unit
        }
        13 -> "${(captured as kf.e0_2).e[(arg0 as Number).toInt()]}: ${(this.captured as kf.e0_2).g((arg0 as Number).toInt()).h()}"
        14 -> {
            (arg0 as if_.a_2).also {
                val obj = this.captured as gf.a_2
                it.a("first", obj.b.descriptor, emptyList<Any>(), false)
                it.a("second", (obj.c as gf.b_2).descriptor, emptyList<Any>(), false)
                it.a("third", (obj.d as gf.b_2).descriptor, emptyList<Any>(), false)
            }
            Unit
        }
        15 -> {
            val chain = arg0 as l0.f_2
            if (!chain.node.isAttached) {
                TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
            } else {
                val border = chain.c
                if (border != null) {
                    // the child gets the same visit, then its descendants
                    val visitor = ActionHandler(this.captured as Ub.h_2, 15)
                    // The child's subtree is walked only when visiting the child itself returns
                    // ContinueTraversal.
                    if (visitor(border) == TraverseDescendantsAction.ContinueTraversal) {
                        H0.e_2.x(border, visitor)
                    }
                }
                // Both links are cleared after an attached node is visited, so a later pass finds
                // no child here and skips it. Detached nodes keep their links.
                chain.c = null
                chain.b = null
                TraverseDescendantsAction.ContinueTraversal
            }
        }
        16 -> {
            (arg0 as Asset).also {
                PlayerHelpers.analytics().track(AssetEvent(it, 4))
                (this.captured as Function1<Asset, Any?>)(it)
            }
            Unit
        }
        17 -> {
            (arg0 as r0.c_2).also {
                (this.captured as L.h_2).invoke(it)
                // m0 runs only after the captured callback has returned.
                it.m0()
            }
            Unit
        }
        18 -> {
            val target = arg0 as app.ui.lambdas.Q_2
            val params = this.captured as ShadowGraphicsLayerElement
            // The value is scaled by the target's density; for example, 4 with density 2.5 gives
            // 10.
            target.C(target.density * params.a)
            target.E(params.b)
            target.m(params.c)
            target.b(params.d)
            target.G(params.e)
            Unit
        }
        19 -> {
            val flags = arg0 as m6.h_2
            val tracker = this.captured as m6.f_2
            // Insertion order follows the checks. With all four flags false the set is empty.
            val f = LinkedHashSet<m6.d_2>()
            if (flags.a) f.add(m6.d_2.SESSIONS)
            if (flags.b) f.add(m6.d_2.APP_LIFECYCLES)
            if (flags.c) f.add(m6.d_2.DEEP_LINKS)
            if (flags.d) f.add(m6.d_2.SCREEN_VIEWS)
            // The set replaces any earlier one rather than merging with it.
            tracker.L = f
            Unit
        }
        20 -> {
            (arg0 as EventBuilder).also {
                it.name = "app_error"
                it.error = this.captured as Throwable
            }
            Unit
        }
        21 -> {
            val out = this.captured as Le.i_2
            // A null argument throws here rather than being added.
            out.add(arg0!!)
            Unit
        }
        22 -> {
            (arg0 as AnalyticsScope).also {
                val app = this.captured as Mobile1001Application
                val appInfo = app.appInfo
                val info = app.deviceInfo
                // This map replaces the scope's previous properties as a whole.
                it.properties = mapOf(
                    Pair("appName", appInfo.name),
                    Pair("appVersion", appInfo.version),
                    Pair("platformManufacturer", info.manufacturer),
                    Pair("platformModel", info.model),
                    Pair("platformOs", info.os),
                    Pair("platformOsVersion", info.osVersion),
                    Pair("platformOsVersionNumber", info.osVersionNumber),
                    Pair("platformUUID", info.uuid),
                    Pair("platformDeviceId", info.id),
                    Pair("platformDevice", info.name),
                    Pair("platformType", info.type.toString()),
                    Pair("screenResolution", info.resolution),
                    Pair("userAgent", info.userAgent)
                )
                val sinks = it.plugins
                // Two trackers are registered for the same app, built with kinds 0 and 1.
                sinks.add(ApplicationTracker(app, 0))
                sinks.add(ApplicationTracker(app, 1))
                sinks.add(ApplicationReporter(app))
                sinks.add(ApplicationObserver(app))
            }
            Unit
        }
        23 -> {
            (this.captured as BitmovinPlayerActivity).viewModel.onEvent(OnControlVisibilityChanged())
            Unit
        }
        24 -> {
            (arg0 as app.ui.lambdas.Q_2).also {
                val state = this.captured as app.ui.lambdas.U_2
                it.x(state.a)
                it.A(state.b)
                it.a(state.c)
                it.K(state.d)
                it.M(state.e)
                it.C(state.f)
                it.t(state.g)
                it.u(state.h)
                it.w(state.i)
                val f = state.j
                // changed values are written directly and marked in the change bits
                if (it.m != f) {
                    // Change bits are OR'ed in, so marks from earlier writes stay set. Only m (bit
                    // 0x800) and q (bit 0x8000) are compared before writing.
                    it.a = it.a or 0x800
                    it.m = f
                }
                it.J(state.k)
                it.E(state.l)
                it.m(state.m)
                it.n(state.n)
                it.b(state.o)
                it.G(state.p)
                val elevation = state.q
                if (!p0.x_2.a(it.q, elevation)) {
                    it.a = it.a or 0x8000
                    it.q = elevation
                }
            }
            Unit
        }
        25 -> {
            (this.captured as qc.d_2).a()
            Unit
        }
        26 -> {
            (this.captured as hc.e_2).close()
            Unit
        }
        27 -> {
            (this.captured as qc.b_2).k()
            Unit
        }
        28 -> (arg0 as Nd.A_2).f().p(this.captured as Kd.j_2)
        else -> this.captured as Ce.x_2
    }
}
