/*
 * Decides what a tap on gated content does, reading the VIP, content-type and rule-screen states
 * at call time rather than capturing them. It either dispatches a premium-rule signal, dispatches
 * a telco-subscription signal, or navigates to the subscription screen. Each signal is tagged with
 * "title_page".
 */
package app.feature.actions

import app1001.common.domain.model.subscription.isFree
import dispatch.SignalDispatcher
import app.main.OnTelcoSubscriptionFlow
import main.ShowPremiumRule
import app.navigation.AppNavigator
import androidx.compose.runtime.IntState as IntStateHolder
import androidx.compose.runtime.State as ObservableState

class PremiumGateAction(
    private val dispatchSignalFun: SignalDispatcher,
    private val router: AppNavigator,
    private val isVipState: ObservableState<Boolean>,
    private val contentState: IntStateHolder,
    private val showPremiumRuleScreenState: ObservableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val isPremiumUser = PremiumGateState.isVip(isVipState)

        when {
            // The first branch needs the VIP check from PremiumGateState, free content and the
            // rule-screen flag.
            isPremiumUser && PremiumGateState.contentType(contentState).isFree() && showPremiumRuleScreenState.value ->
                dispatchSignalFun(ShowPremiumRule("title_page"))

            // This branch is reached, for example, for free content with isVipState true but the
            // rule-screen flag false.
            isVipState.value && PremiumGateState.contentType(contentState).isFree() ->
                dispatchSignalFun(OnTelcoSubscriptionFlow("title_page"))

            else -> {
                // Other cases land here, such as non-free content, which fails both branches
                // above. The router then gets the current content type and the raw VIP value.
                val isVip = isVipState.value
                val contentType = PremiumGateState.contentType(contentState)
                router.navigateToSubscription(contentType, isVip)
            }
        }
    }
}
