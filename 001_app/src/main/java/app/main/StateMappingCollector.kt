/*
 * Adapts one untyped flow to a typed collector. The mode fixed at construction decides how each
 * value is cast, which side effects run on the view model, and what goes to the delegate. Mode 0
 * forwards a login flag, and every other mode forwards Unit. A value whose type does not match the
 * mode makes emit throw a ClassCastException. The casts to T are unchecked, so T must fit what the
 * mode forwards.
 */
package app.main

import androidx.lifecycle.viewModelScope
import app.accounts.BannerState
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.telecoms.TelecomsActivationState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StateMappingCollector<T>(
    private val delegate: FlowCollector<T>,
    private val viewModel: MainViewModel,
    private val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val authState = value as AuthState
                viewModel.uiState.update { it.copy(userId = authState.userId) }
                @Suppress("UNCHECKED_CAST")
                delegate.emit(authState.isLoggedIn() as T)
            }

            // Runs for every Boolean, true or false. Device info loading and the pending consent
            // check start as separate coroutines, then the remaining refreshes run in order.
            1 -> {
                value as Boolean
                viewModel.viewModelScope.launch { LoadDeviceInfoJob(viewModel).run() }
                viewModel.viewModelScope.launch { viewModel.checkPendingConsent() }
                viewModel.familyModeController.updateSafeMode(viewModel.uiState.value.mikaConfig.safeMode)
                viewModel.syncUseCase()
                viewModel.subscriptionController.refreshSubscription()
                viewModel.subscriptionController.refreshGracePeriodAlert()

                // Apply MIKA configuration to telecoms activation controller
                val controller = viewModel.telecomsActivationController
                val mikaConfig = viewModel.uiState.value.mikaConfig
                // The config was read before this launch, so the controller gets the snapshot from
                // this emission, on its own dispatcher.
                viewModel.viewModelScope.launch(controller.dispatcher) {
                    controller.applyConfig(mikaConfig)
                }

                @Suppress("UNCHECKED_CAST")
                delegate.emit(Unit as T)
            }

            2 -> {
                val config = value as MikaConfigurationResponse
                // Apply telco OTP length from config
                @Suppress("UNCHECKED_CAST")
                (viewModel.telecomsActivationController.state as MutableStateFlow<TelecomsActivationState>).update {
                    it.copy(
                        otpLength = config.telcoOtpLength
                    )
                }
                @Suppress("UNCHECKED_CAST")
                delegate.emit(Unit as T)
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val pendingAccount = value as Pair<String, String>
                // Wait briefly before updating the new-account banner
                delay(1000L)
                // An empty first element clears both parts, so ("", "x") becomes ("", "") and
                // hides the banner.
                val resolved = if (pendingAccount.first.isNotEmpty()) {
                    pendingAccount
                } else {
                    Pair("", "")
                }
                viewModel.navigationState.update {
                    BannerState(
                        showNewAccountBanner = resolved.first.isNotEmpty(),
                        pendingNewAccount = resolved
                    )
                }
                @Suppress("UNCHECKED_CAST")
                delegate.emit(Unit as T)
            }

            else -> {
                // Any mode outside 0 to 3 lands here. For example, background (false) with the
                // LaLiga offer enabled shows the promotion dialog, and foreground (true) hides it.
                val isInForeground = value as Boolean
                viewModel.uiState.update {
                    it.copy(
                        showLaligaPromotionDialog = !isInForeground && viewModel.uiState.value.mikaConfig.subscription.laligaOffer
                    )
                }
                @Suppress("UNCHECKED_CAST")
                delegate.emit(Unit as T)
            }
        }
    }
}
