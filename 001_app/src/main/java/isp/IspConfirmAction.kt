/*
 * Closes the ISP subscription dialog and starts the subscription flow for the package code held in
 * the same state, passing whether the user is signed in at the moment of the call.
 */
package isp

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.main.MainViewModel
import app1001.common.domain.model.subscription.IspSubscriptionState
import appstate.AppState

/**
 * The ISP subscription dialog's confirmation ([kind] 1): the dialog closes and the subscription
 * flow opens for the ISP's package.
 */
class IspConfirmAction(
    private val appState: AppState,
    private val viewModel: MainViewModel,
    private val context: Context,
    private val ispSubscriptionState: MutableState<IspSubscriptionState>,
    private val isCastSheetVisible: State<Boolean>,
    private val showCastSheet: MutableState<Boolean>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The dialog flag is cleared first. The copy changes only showIspDialog, so the package
        // code read next is the one the dialog showed.
        ispSubscriptionState.value = ispSubscriptionState.value.copy(showIspDialog = false)
        appState.navigator.navigateToSubscription(
            ispSubscriptionState.value.ispSubscriptionPackageCode,
            viewModel.authState.stateFlow.value.isLoggedIn(),
        )
    }
}
