/*
 * Bundles many small player and navigation actions into one function object. The constructor
 * stores a kind selector and two captured values, and each call to invoke casts the captures to
 * the types that kind expects and runs one action. Some kinds return a value (ad label, route
 * index, filtered list, merged parameters, load result); the rest perform a side effect and return
 * Unit. A capture of the wrong type fails with ClassCastException only when invoke runs.
 */
package app.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.currentValueOf
import app.binding.Binding
import app.callback.ValueCallback
import app.catalog.CatalogQuery
import app.content.ContentItem
import app.content.ContentRequest
import app.flow.ValueSink
import app.guide.GuideState
import app.home.NavigationItems
import app.home.PlayMediaAction
import app.http.RequestSpec
import app.input.InputState
import app.input.InputValue
import app.keys.ContentKey
import app.navigation.AppNavigator
import app.network.ConnectivityCallback
import app.network.NetworkStatusMonitor
import app.network.NetworkTypeMonitor
import app.params.ParamsBuilder
import app.player2.NavigationItem
import app.player2.PlayerViewState
import app.subscription.SubscriptionRoute
import app.voucher.VoucherRedeemStatus
import app.voucher.VoucherState
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.Program
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.LocaleData
import app1001.common.domain.model.createMedia
import io.ktor.http.Parameters
import java.time.Clock
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import player.ContextEvent
import player.PlaybackEventHandler
import tv.app1001.android.R

/**
 * Function with two captured values; [kind] selects the action that [invoke] runs on them.
 */
class StateActionLambda(
    @JvmField val kind: Int,
    @JvmField val captured1: Any?,
    @JvmField val captured2: Any?
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Takes the captures in reverse order with a typed player state and only reorders them into
     * kind, captured1, captured2.
     */
    constructor(captured2: Any?, captured1: MutableState<PlayerViewState>, kind: Int) : this(
        kind,
        captured1,
        captured2
    )

    /**
     * Kinds 0 to 18 have their own branches; any other value, negative ones included, falls
     * through to the final branch, which reads the navigation list from a State.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Builds an ad counter label from the player state: position 2, total 5 and suffix
                // "Ad" give "2 / 5 Ad".
                val state = captured1 as MutableState<*>
                "${(state.value as PlayerViewState).currentAdPosition} / ${(state.value as PlayerViewState).totalAds} ${captured2 as String}"
            }

            1 -> {
                ((captured1 as ParamsBuilder).onEvent as PlaybackEventHandler).invoke(ContextEvent(captured2 as Context))
                Unit
            }

            // The flag is reset before the callback runs, so the callback already sees false.
            2 -> {
                (captured1 as MutableState<Boolean>).value = false
                (captured2 as () -> Any?).invoke()
                Unit
            }

            3 -> {
                (captured1 as (LocaleData) -> Any?).invoke(captured2 as LocaleData)
                Unit
            }

            4 -> {
                val value = (captured1 as MutableState<*>).value as String
                (captured2 as ValueCallback).invoke(value)
                Unit
            }

            5 -> {
                val state = captured1 as MutableState<*>
                (captured2 as ValueCallback).invoke(
                    InputValue((state.value as InputState).text, (state.value as InputState).selection),
                )
                Unit
            }

            6 -> {
                (captured1 as ValueSink).send(captured2)
                Unit
            }

            // Unregisters the captured callback from the monitor's ConnectivityManager; kind 8
            // does the same for the status monitor.
            7 -> {
                (captured1 as NetworkTypeMonitor).connectivityManager.unregisterNetworkCallback(captured2 as ConnectivityCallback)
                Unit
            }

            8 -> {
                (captured1 as NetworkStatusMonitor).connectivityManager.unregisterNetworkCallback(captured2 as ConnectivityCallback)
                Unit
            }

            9 -> {
                (captured1 as (Program) -> Any?).invoke(captured2 as Program)
                Unit
            }

            10 -> {
                // Plays the first program that is airing right now
                val programs = ((captured1 as MutableState<*>).value as GuideState).programs
                val now = Clock.systemUTC().instant().toEpochMilli()
                // The interval is half-open: with start 1000 and end 2000, now 1000 matches but
                // now 2000 does not. An empty list or a gap in the guide plays nothing.
                val program = programs.firstOrNull { it.startTime <= now && now < it.endTime }
                if (program != null) {
                    (captured2 as PlayMediaAction).invoke(createMedia(program))
                }
                Unit
            }

            11 -> {
                val node = captured1 as w.q_2
                val shape = node.d
                val drawScope: DrawScope = captured2 as r0.c_2
                node.i = shape.createOutline(drawScope.size, drawScope.layoutDirection, drawScope)
                Unit
            }

            12 -> {
                val local = F0.Z_2.a
                // The looked-up value is written into the captured ObjectRef rather than returned,
                // so the caller reads it from that reference after invoke.
                val value = (captured2 as w.N_2).currentValueOf(local)
                (captured1 as Ref.ObjectRef<Any?>).element = value
                Unit
            }

            13 -> {
                (captured1 as (ApplicationStatus) -> Any?).invoke(captured2 as ApplicationStatus)
                Unit
            }

            14 -> {
                // Loads from the content item's source with the captured query and the binding's
                // key; this branch returns whatever load returns, not Unit.
                val binding = (captured1 as ContentRequest).binding
                (binding.target as ContentItem).source.load(captured2 as CatalogQuery, binding.key as ContentKey)
            }

            // URL parameters are appended first and the captured ones after, so a name present in
            // both keeps all values from both.
            15 -> Parameters.build {
                appendAll((captured1 as RequestSpec).url.parameters)
                appendAll(captured2 as Parameters)
            }

            16 -> {
                // Index of the first matching route, or -1 when it is not among the first five
                val routes = (captured1 as ImmutableList<*>).map { (it as NavigationItem).route }
                val index = routes.indexOfFirst { Oe.p.g0(captured2 as String, it, false) }
                // indexOfFirst already gives -1 on no match; this check also turns a match at
                // index 5 or later into -1, so a route at index 6 gives -1.
                if (index <= 4) index else -1
            }

            17 -> {
                val navigator = captured2 as AppNavigator
                // Removes the voucher screen and then the subscription route from the back stack,
                // both inclusively, before the state is marked as redeemed with the success
                // message.
                navigator.popBackStack("voucher_screen", true)
                val arguments = SubscriptionRoute.arguments
                navigator.popBackStack("subscription?assetId={assetId}", true)
                val entry = NavigationItems.entry
                val state = captured1 as MutableState<VoucherState>
                state.value = state.value.copy(R.string.voucherRedeemed, VoucherRedeemStatus.Success)
                Unit
            }

            18 -> {
                // Enabled items that fit the current login state
                val enabledItems = (captured2 as ImmutableList<*>).filter { (it as NavigationItem).enabled }
                // An item with neither flag is always kept, and one with both flags is kept
                // whether or not the user is logged in.
                val visibleItems = enabledItems.filter {
                    val item = it as NavigationItem
                    val authState = captured1 as MutableState<*>
                    (item.loggedInOnly && (authState.value as AuthState).isLoggedIn) ||
                        (item.loggedOutOnly && !(authState.value as AuthState).isLoggedIn) ||
                        (!item.loggedInOnly && !item.loggedOutOnly)
                }
                visibleItems.toImmutableList()
            }

            else -> {
                // Index of the first matching route, or -1 when it is not among the first five
                val routes = ((captured1 as State<*>).value as ImmutableList<*>).map { (it as NavigationItem).route }
                // Same index rule as kind 16, but the list is read from the State each time invoke
                // runs.
                val index = routes.indexOfFirst { Oe.p.g0(captured2 as String, it, false) }
                if (index <= 4) index else -1
            }
        }
    }
}
