/*
 * Runs one subscription navigation step chosen by kind, reading its inputs from Compose state at
 * invoke time rather than at construction, so it always uses the latest values. Kinds 0 and 1 open
 * the subscription page from the current int and boolean state values. Kind 2 returns to the first
 * top-level tab and marks the shared consent UI state as a subscription load error. The secondary
 * constructor fixes kind 3, the deeplink case.
 */
package app.feature.actions

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState as W_2
import app.navigation.AppNavigator
import kotlinx.collections.immutable.ImmutableList
import app.player2.TopLevelNavigationItem
import app1001.common.domain.model.subscription.isFree
import consent.ConsentStatus
import consent.ConsentUiState
import tv.app1001.android.R

internal class SubscriptionActions(
    private val navigator: AppNavigator,
    private val state: State<*>,
    private val subscriptionState: W_2<Any?>,
    private val kind: Int,
) : Function0<Unit> {

    constructor(
        navigator: AppNavigator,
        subscriptionState: W_2<Any?>,
        state: State<*>,
    ) : this(navigator, state, subscriptionState, 3)

    override fun invoke() {
        when (kind) {
            0 -> {
                val booleanValue = readBooleanState(state)
                val intValue = readIntState(subscriptionState)
                navigator.navigateToSubscription(intValue, booleanValue)
            }
            1 -> {
                val booleanValue = readBooleanState(state)
                val intValue = readIntState(subscriptionState)
                navigator.navigateToSubscription(intValue, booleanValue)
            }
            2 -> {
                // state must hold an ImmutableList whose first item is a TopLevelNavigationItem, or a cast
                // throws.
                val route = ((state.value as ImmutableList<*>).first() as TopLevelNavigationItem).route
                // Navigation happens before the error state is written, and subscriptionState must
                // hold a ConsentUiState here, unlike the numeric value the other kinds read.
                navigator.navigateWithPopUp(route, StateValueFactory.LOAD_ERROR)
                val value = subscriptionState.value as ConsentUiState
                subscriptionState.value = value.copy(R.string.subscriptionLoadError, ConsentStatus.Error)
            }
            else -> {
                // Paid content leaves the screen; free content opens the subscription page in the deeplink's place
                val free = isFree(readIntState(subscriptionState))
                if (!free) {
                    navigator.popBackStackIfNeeded()
                } else {
                    val booleanValue = readBooleanState(state)
                    // This branch reads the value directly as a Number, so a non-numeric value
                    // throws a ClassCastException.
                    val intValue = (subscriptionState.value as Number).toInt()
                    navigator.navigateToSubscription(
                        intValue,
                        booleanValue,
                        popUpToRoute = "subscription_deeplink?userId={userId}",
                    )
                }
            }
        }
    }
}
