package app.main

import androidx.lifecycle.viewModelScope
import app.activation.ActivationStateUpdater
import app.activation.ResetTelecomFlow
import app.activation.ResumeTelecomFlow
import app.prefetch.EnvironmentHolder
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Changes the telecom activation sheet's state (the controller's). */
@Suppress("UNCHECKED_CAST")
internal fun MainViewModel.updateTelecomState(change: (TelecomsActivationState) -> TelecomsActivationState) {
    (telecomsActivationController.state as MutableStateFlow<TelecomsActivationState>).update(change)
}

/**
 * [OnTelcoSubscriptionFlow]: the activation sheet opens at the event's step; the session is read
 * again and, for a user eligible with a telecom, ActivationStateUpdater fills in the telecom and
 * the number. A user without a telecom has no activation to show: the offers open instead.
 */
internal fun MainViewModel.startTelecomFlow(event: OnTelcoSubscriptionFlow) {
    val controller = telecomsActivationController
    val authState = authState.stateFlow.value
    val telecom = (controller.accountRepository as EnvironmentHolder).user.userCredentials.telecom
    if (telecom.isNullOrEmpty()) return openOffers()
    controller.startActivation(viewModelScope, authState, event.source, event.platform, event.startStep)
    viewModelScope.launch {
        ResumeTelecomFlow(controller, authState.userId).resume()
        ActivationStateUpdater(controller, uiState.value.mikaConfig)(this)
    }
}

/**
 * The sheet's last step (Happy streaming), or the sheet closed by back or a swipe: the sheet closes
 * at once, so its window leaves the screen, and the session and subscriptions are read again, so
 * the package an activation granted reaches the app.
 */
internal suspend fun MainViewModel.endTelecomFlow() {
    updateTelecomState {
        it.copy(showBottomSheet = false, isLoading = false, currentStep = TelecomsActivationStep.ELIGIBILITY_OFFER, otpCode = "")
    }
    ResetTelecomFlow(telecomsActivationController, authState.stateFlow.value.userId).reset()
    syncUseCase()
}
