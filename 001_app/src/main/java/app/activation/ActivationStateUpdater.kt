/*
 * Looks up the user's credentials and, when they name a telecom, pushes a bottom-sheet update into
 * the controller's shared activation state. The class is itself a suspending function of a
 * coroutine scope, so the caller starts it by invoking the instance; the scope argument is not
 * used. For ELIGIBLE users it records an analytics event and opens the activation or renewal flow.
 * For SUBSCRIBED users it shows the success step only while the controller is awaiting activation.
 * A failed lookup, a missing telecom or any other status leaves the state untouched.
 */
package app.activation

import kotlinx.coroutines.CoroutineScope as H_2
import analytics.AnalyticsSink
import app.dispatch.TelecomActivationController
import player.PlayerHelpers
import app.prefetch.EnvironmentHolder
import app.tracking.PlayerEventTask
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.subscription.EligibilityStatus
import app1001.common.domain.model.telecoms.TelecomFlowType
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@Suppress("UNCHECKED_CAST")
class ActivationStateUpdater(
    private val controller: TelecomActivationController,
    private val config: MikaConfigurationResponse,
) : suspend (H_2) -> Unit {

    override suspend fun invoke(scope: H_2) {
        // The repository is cast to EnvironmentHolder, and only onSuccess is handled, so a failed
        // result ends the call with no state change and no event.
        val result = (controller.accountRepository as EnvironmentHolder).getUserCredentials()
        result.onSuccess { credentials ->
            val telecom = credentials.telecom
            // A null or empty telecom name stops here: no analytics and no sheet.
            if (!telecom.isNullOrEmpty()) {
                // Keeps the final two characters for display; for example, a number ending "4567"
                // gives "67", and a number shorter than two characters is kept whole.
                val shortMobileNumber = credentials.mobileNumber.takeLast(2)
                val icons = config.subscription.subscriptionPackages.icons
                // The icon under key "1001" comes first, then the telecom's own icon. The telecom
                // key is lowercased with Locale.ROOT, so "Abc" finds "abc" whatever the device
                // locale. Absent keys are dropped, so the list holds zero, one or two URLs.
                val telecomIcons = arrayOf(icons["1001"], icons[telecom.lowercase(Locale.ROOT)]).filterNotNull()
                // The renewal flag picks the flow type, but only the ELIGIBLE branch stores it.
                val flowType = if (credentials.isRenewalFlow) TelecomFlowType.RENEWAL else TelecomFlowType.ACTIVATION
                when (credentials.telecomEligibilityStatus) {
                    EligibilityStatus.ELIGIBLE -> {
                        (PlayerHelpers.getAnalyticsTracker() as AnalyticsSink).track(PlayerEventTask(11, telecom, credentials))
                        (controller.state as MutableStateFlow<TelecomsActivationState>).update {
                            it.copy(
                                showBottomSheet = true,
                                flowType = flowType,
                                telecomName = telecom,
                                iconUrls = telecomIcons,
                                phoneNumber = credentials.mobileNumber,
                                phoneNumberLastDigits = shortMobileNumber,
                            )
                        }
                    }
                    // The flag is cleared before the update, so a second SUBSCRIBED result shows
                    // nothing more and the success sheet appears once per activation.
                    EligibilityStatus.SUBSCRIBED -> if (controller.awaitingActivation) {
                        controller.awaitingActivation = false
                        (controller.state as MutableStateFlow<TelecomsActivationState>).update {
                            it.copy(
                                showBottomSheet = true,
                                currentStep = TelecomsActivationStep.SUCCESS,
                                telecomName = telecom,
                                iconUrls = telecomIcons,
                                phoneNumber = credentials.mobileNumber,
                                phoneNumberLastDigits = shortMobileNumber,
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
