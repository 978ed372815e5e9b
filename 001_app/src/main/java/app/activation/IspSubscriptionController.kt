package app.activation

import app1001.common.domain.model.isp.ISPActivationEffect
import app1001.common.domain.model.isp.ISPActivationState
import app1001.common.domain.model.subscription.IspSubscriptionState
import app1001.common.domain.model.subscription.Subscription
import datasource.SubscriptionRepository
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The ISP sheet's plan choices after a claim of [claimManager]: the OSN or TOD plan goes to the
 * backend through [repository], the sheet ([activationState]) shows its progress or error, and
 * the outcome goes to [effects] (MainViewModel.ispEffects). [stateFlow] is the ISP offer's state.
 */
internal class IspSubscriptionController(
    private val claimManager: IspClaimManager,
    private val repository: SubscriptionRepository,
    private val activationState: MutableStateFlow<ISPActivationState>,
    private val effects: SendChannel<ISPActivationEffect>,
    val stateFlow: MutableStateFlow<IspSubscriptionState>,
) {
    suspend fun activateOsn(selected: Boolean) = activate("osn", selected, ISPActivationEffect.OnOsnActivationSuccess)

    suspend fun activateTod(selected: Boolean) = activate("tod", selected, ISPActivationEffect.OnTodActivationSuccess)

    /** Activation continues on the ISP's own site, where the claim pointed. */
    suspend fun activateViaIsp(subscription: Subscription) {
        val url = claimManager.stateFlow.value.redirectionUrl.ifEmpty { null }
        effects.send(ISPActivationEffect.OnActivateViaIsp(url))
    }

    private suspend fun activate(plan: String, selected: Boolean, success: ISPActivationEffect) {
        activationState.update { it.copy(isActivationButtonLoading = true, isActivationError = false) }
        repository.activateIspPlan(plan, selected)
            .onSuccess {
                activationState.update { ISPActivationState() }
                stateFlow.update { it.copy(isSubscribed = true) }
                effects.send(success)
            }
            .onFailure {
                activationState.update { it.copy(isActivationButtonLoading = false, isActivationError = true) }
            }
    }
}
