/*
 * Groups many unrelated one-argument callbacks into one class. The constructor stores a captured
 * object and an integer kind, and invoke casts both that object and the argument to the types the
 * kind expects, then acts on them. Branches forward events to a dispatcher or callback, fill in
 * analytics events or configuration, copy properties onto a graphics layer, or add elements to
 * serialization descriptors. Several branches return a value instead of Unit. If the kind does not
 * match the captured or argument type, the cast throws ClassCastException. Kind 15 builds nested
 * instances of itself to walk a tree.
 */
package app.screens2

import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.compose.ui.node.LayoutNode
import app.analytics.AnalyticsConfig
import app.analytics.AnalyticsImpl
import app.analytics.TrackEvent
import app.common.AnalyticsTracking
import app.common.ScreenTappedEvent
import app.countries.CountryData
import app.country.CountrySelectedEvent
import app.flow.dispatch.ReferenceDispatcher
import app.headers.HeaderContentFunction
import app.input.InputChangedEvent
import app.lists.ContentTypeFunction
import app.lists.ItemContentFunction
import app.login.TextChangedEvent
import app.plugins.ApplicationDataPlugin
import app.plugins.ApplicationHookPlugin
import app.plugins.ApplicationPlugin
import app.schedule.ScheduleState
import app.tracking.AssetTrackingBlock
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import kotlin.jvm.internal.Lambda
import mobile.app.Mobile1001Application
import mobile.feature.player.brightcove.BitmovinPlayerActivity

// One-argument action whose behaviour is chosen by kind; captured holds the state it works on.
class ActionHandler(
    val captured: Any?,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Fixes kind to 16, so calling the handler records asset analytics before it runs the given
     * click callback.
     */
    constructor(onAssetClick: (Asset) -> Unit) : this(onAssetClick, 16)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?): Any? {
        // Any kind not listed, whether above 28 or negative, falls through to the last branch.
        when (kind) {
            0 -> {
                // A wrong argument type throws at this cast, before anything is sent to the
                // dispatcher.
                p1 as X0.w_2
                (captured as ReferenceDispatcher).invoke(
                    TextChangedEvent(
                        p1
                    )
                )
                return Unit
            }

            1 -> {
                // Yields true when c is null or when d returns null, so a missing target counts as
                // accepted.
                return (captured as f0.f_2).c
                    ?.d(p1)
                    ?: true
            }

            2 -> {
                p1 as CountryData
                (captured as ReferenceDispatcher).invoke(
                    CountrySelectedEvent(
                        p1
                    )
                )
                return Unit
            }

            3 -> {
                val observer = captured as g0.s_2
                // Creating the reads holder and calling c happen under the lock on g, so other
                // holders of that lock see them as one step.
                synchronized(observer.g) {
                    // Both i and its b must be non-null; a null throws here.
                    val scopeMap = observer.i!!
                    val scope = scopeMap.b!!
                    val token = scopeMap.d
                    var reads = scopeMap.c
                    // The reads holder is created only on first use, stored back in c and
                    // registered under scope through f.l, so later calls reuse the same instance.
                    if (reads == null) {
                        reads = s.C_2()
                        scopeMap.c = reads
                        scopeMap.f.l(scope, reads)
                    }
                    scopeMap.c(p1, token, scope, reads)
                }
                return Unit
            }

            4 -> {
                p1 as if_.a_2
                val annotations =
                    (captured as gf.a_2).b?.descriptor?.annotations ?: emptyList()
                p1.b = annotations
                return Unit
            }

            5 -> {
                p1 as if_.a_2
                val typeDescriptor = kf.r0_2.b
                val noAnnotations = emptyList<Annotation>()
                // Adds "type" before "value"; if serializer.a.m() returns Foo, the value's serial
                // name becomes kotlinx.serialization.Polymorphic<Foo>.
                p1.a("type", typeDescriptor, noAnnotations, false)
                val serializer = captured as gf.e_2
                p1.a(
                    "value",
                    r2.c_2.s(
                        "kotlinx.serialization.Polymorphic<" + serializer.a.m() + ">",
                        if_.j_2.c,
                        emptyArray<if_.g_2>(),
                        if_.i_2.i
                    ),
                    noAnnotations,
                    false
                )
                // Annotations are taken from the serializer's b after both elements have been
                // added.
                p1.b = serializer.b
                return Unit
            }

            6 -> {
                p1 as X0.w_2
                (captured as ReferenceDispatcher).invoke(InputChangedEvent(p1))
                return Unit
            }

            7 -> {
                p1 as E.y_2
                // matchesSchedule is read as an ordered list of (header, items) pairs, and each
                // pair adds one header and then one item per element; pairs with 3 and 5 items
                // give header, 3 items, header, 5 items.
                val state = captured as ScheduleState
                (state.matchesSchedule as List<Pair<String, List<Any?>>>).forEach { entry ->
                    val header = entry.first
                    val collection = entry.second
                    // Every group gets the same cloudinaryUrl for its item content.
                    val imageUrl = state.cloudinaryUrl
                    val headerContent = HeaderContentFunction(header, 5)
                    E.y_2.b(
                        p1, null, e0.b_2(-1558108216, headerContent, true), 3
                    )
                    val size = collection.size
                    // contentType and itemContent capture the same collection, so index n refers
                    // to the same element in both.
                    val contentType = ContentTypeFunction(collection, 11)
                    val itemContent = ItemContentFunction(1, collection, imageUrl)
                    (p1 as E.l).i(
                        size,
                        null,
                        contentType,
                        e0.b_2(-632812321, itemContent, true),
                    )
                }
                return Unit
            }

            // The argument must be of type f1.c_2, and it becomes the layout node's density as
            // given.
            8 -> {
                (captured as LayoutNode).density = p1 as f1.c_2
                return Unit
            }

            9 -> {
                // Builds "name: value" for one index from the parallel arrays f and g; an index
                // outside either array throws.
                val index = (p1 as Number).toInt()
                val descriptor = captured as if_.h_2
                return "${descriptor.f[index]}: ${descriptor.g[index].h()}"
            }

            10 -> {
                // A null cause does nothing; a non-null cause resumes b with a failure that
                // carries it.
                val cause = p1 as Throwable?
                if (cause != null) {
                    (captured as io.ktor.utils.io.jvm.javaio.c_2).b.resumeWith(Result.failure(cause))
                }
                return Unit
            }

            11 -> {
                p1 as TrackEvent
                // The same channel title is written under both channelName and title.
                p1.name = "action.click.channel"
                val channel = captured as Channel
                p1.put("channelName", channel.title)
                p1.put("title", channel.title)
                return Unit
            }

            12 -> {
                p1 as if_.a_2
                // This cast is unchecked, so c is used as the annotation list without its elements
                // being checked.
                p1.b = (captured as kf.A_2).c as List<Annotation>
                return Unit
            }

            13 -> {
                // Builds the same "name: value" text as kind 9, but the value side comes from the
                // call g(index) rather than from an array.
                val index = (p1 as Number).toInt()
                val descriptor = captured as kf.e0_2
                return "${descriptor.e[index]}: ${descriptor.g(index).h()}"
            }

            14 -> {
                p1 as if_.a_2
                val serializer = captured as gf.a_2
                val noAnnotations = emptyList<Annotation>()
                // b must be non-null, and c and d must be of type gf.b_2, or this branch throws.
                p1.a("first", serializer.b!!.descriptor, noAnnotations, false)
                p1.a("second", (serializer.c as gf.b_2).descriptor, noAnnotations, false)
                p1.a("third", (serializer.d as gf.b_2).descriptor, noAnnotations, false)
                return Unit
            }

            15 -> {
                p1 as l0.f_2
                // A detached node returns SkipSubtreeAndContinueTraversal, so nothing below it is
                // visited and its c and b are left as they are.
                if (!p1.node.isAttached) {
                    return H0.E0_2.SkipSubtreeAndContinueTraversal
                }
                val child = p1.c
                if (child != null) {
                    // A new kind-15 handler over the same captured value runs on the child first;
                    // only a ContinueTraversal result passes the child and that handler to
                    // H0.e_2.x.
                    val function = ActionHandler(
                        captured as Ub.h_2, 15
                    )
                    if (function(child) == H0.E0_2.ContinueTraversal) {
                        H0.e_2.x(
                            child, function
                        )
                    }
                }
                // c and b are cleared after the child is handled, whatever result the child gave.
                p1.c = null
                p1.b = null
                return H0.E0_2.ContinueTraversal
            }

            16 -> {
                p1 as Asset
                // Tracking runs before the wrapped click callback, so an exception from the
                // tracker, or a tracker that is not AnalyticsImpl, stops the callback from
                // running.
                val tracker = AnalyticsTracking.getAnalyticsTracker()
                (tracker as AnalyticsImpl).track(AssetTrackingBlock(p1, 4))
                (captured as (Asset) -> Unit).invoke(p1)
                return Unit
            }

            17 -> {
                p1 as r0.c_2
                (captured as L.h_2).invoke(p1)
                // m0 runs only after the captured callback has received the same argument.
                p1.m0()
                return Unit
            }

            18 -> {
                p1 as app.ui.lambdas.Q_2
                val element = captured as ShadowGraphicsLayerElement
                val elevation = element.a
                // Elevation is scaled by the target's density; an elevation of 4 at density 2.5
                // passes 10 to C.
                p1.C(p1.density * elevation)
                p1.E(element.b)
                p1.m(element.c)
                p1.b(element.d)
                p1.G(element.e)
                return Unit
            }

            19 -> {
                p1 as m6.h_2
                val configuration = captured as m6.f_2
                // LinkedHashSet keeps insertion order, so the options stay in the order sessions,
                // app lifecycles, deep links, screen views, with each false flag left out; four
                // false flags give an empty set.
                val options = LinkedHashSet<m6.d_2>()
                if (p1.a) {
                    options.add(
                        m6.d_2.SESSIONS
                    )
                }
                if (p1.b) {
                    options.add(
                        m6.d_2.APP_LIFECYCLES
                    )
                }
                if (p1.c) {
                    options.add(
                        m6.d_2.DEEP_LINKS
                    )
                }
                if (p1.d) {
                    options.add(m6.d_2.SCREEN_VIEWS)
                }
                configuration.L = options
                return Unit
            }

            20 -> {
                p1 as TrackEvent
                p1.name = "app_error"
                // A null captured value sets error to null.
                p1.error = captured as Throwable?
                return Unit
            }

            21 -> {
                (captured as Le.i_2).add(p1!!)
                return Unit
            }

            22 -> {
                p1 as AnalyticsConfig
                val application = captured as Mobile1001Application
                val appInfo = application.appInfo
                val deviceInfo = application.deviceInfo
                // Assigns a new map, so any properties set earlier are replaced rather than
                // merged.
                p1.properties = mapOf(
                    Pair("appName", appInfo.name),
                    Pair("appVersion", appInfo.version),
                    Pair("platformManufacturer", deviceInfo.manufacturer),
                    Pair("platformModel", deviceInfo.model),
                    Pair("platformOs", deviceInfo.os),
                    Pair("platformOsVersion", deviceInfo.osVersion),
                    Pair("platformOsVersionNumber", deviceInfo.osVersionNumber),
                    Pair("platformUUID", deviceInfo.uuid),
                    Pair("platformDeviceId", deviceInfo.id),
                    Pair("platformDevice", deviceInfo.name),
                    Pair("platformType", deviceInfo.type.toString()),
                    Pair("screenResolution", deviceInfo.resolution),
                    Pair("userAgent", deviceInfo.userAgent),
                )
                // Four plugins are appended to the existing collection in this order:
                // ApplicationPlugin with 0, ApplicationPlugin with 1, then the hook plugin and the
                // data plugin.
                val plugin = ApplicationPlugin(application, 0)
                val plugins = p1.plugins
                plugins.add(plugin)
                plugins.add(ApplicationPlugin(application, 1))
                plugins.add(ApplicationHookPlugin(application))
                plugins.add(ApplicationDataPlugin(application))
                return Unit
            }

            23 -> {
                // The argument is only type-checked; each call sends a new ScreenTappedEvent to
                // the activity's view model.
                p1 as o0.d_2
                (captured as BitmovinPlayerActivity).viewModel.onEvent(
                    ScreenTappedEvent()
                )
                return Unit
            }

            24 -> {
                p1 as app.ui.lambdas.Q_2
                captured as app.ui.lambdas.U_2
                // Copies each property of captured onto the target; most go through setters, while
                // m and q are written directly below.
                p1.x(captured.a)
                p1.A(captured.b)
                p1.a(captured.c)
                p1.K(captured.d)
                p1.M(captured.e)
                p1.C(captured.f)
                p1.t(captured.g)
                p1.u(captured.h)
                p1.w(captured.i)
                val distance = captured.j
                // Fields written directly also set their bit in the change mask.
                if (p1.m != distance) {
                    p1.a = p1.a or 0x800
                    p1.m = distance
                }
                p1.J(captured.k)
                p1.E(captured.l)
                p1.m(captured.m)
                p1.n(captured.n)
                p1.b(captured.o)
                p1.G(captured.p)
                val strategy = captured.q
                // q is replaced, and its mask bit set, only when p0.x_2.a returns false for the
                // old and new values.
                if (!p0.x_2.a(p1.q, strategy)) {
                    p1.a = p1.a or 0x8000
                    p1.q = strategy
                }
                return Unit
            }

            25 -> {
                // Kinds 25 to 27 ignore the throwable and run their cleanup call whether or not p1
                // is null.
                p1 as Throwable?
                (captured as qc.d_2).a()
                return Unit
            }

            26 -> {
                p1 as Throwable?
                (captured as hc.e_2).close()
                return Unit
            }

            27 -> {
                p1 as Throwable?
                (captured as qc.b_2).k()
                return Unit
            }

            28 -> {
                p1 as Nd.A_2
                // Unlike the Unit branches, this returns the result of p applied to p1.f() with
                // captured as its argument.
                return p1.f()
                    .p(captured as Kd.j_2)
            }

            else -> {
                // The argument is only type-checked, and captured is returned unchanged.
                p1 as Nd.A_2
                return captured as Ce.x_2
            }
        }
    }
}
