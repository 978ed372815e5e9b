package app.subscription.ui

import app1001.common.domain.model.subscription.EligibilityStatus
import kotlinx.coroutines.flow.update

suspend fun ManageSubscriptionViewModel.telecomRenewalCheck() {
    // Without credentials, the renewal flag is not set and no event is sent.
    val userCredentials = accountRepository.getUserCredentials().getOrNull() ?: return

    //check if the user is from telecom renewal
    //is the user eligible to start telecom payment?
    if (userCredentials.telecom.isNullOrEmpty() ||
        userCredentials.telecomEligibilityStatus != EligibilityStatus.ELIGIBLE
    ) return

    // Eligible users in the renewal flow get the renewal flag; others get PlayerSessionHandler
    // sent instead.
    if (userCredentials.isRenewalFlow) {
        uiState.update { it.copy(isEligibleToTelecomRenewal = true) }
    } else {
        sendEvent(PlayerSessionHandler)
    }
}
