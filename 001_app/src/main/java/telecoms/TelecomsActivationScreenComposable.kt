package telecoms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import theme.Dimens
import tv.app1001.android.R

/**
 * The telecom activation bottom sheet, shown while [state] says so, at its current step. The offer
 * takes the country ([onCountryOptionSelected]) and phone number ([onPhoneNumberInput]) and asks
 * for a code ([onActivationCodeInput]); the code step activates ([onActivationRequest]) and, once
 * the timer has run out, resends the code ([onRation]); the success step goes on with
 * [onInterimActivationRequest]. Buttons wait while [state] is loading.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TelecomsActivationScreenComposable(
    state: TelecomsActivationState,
    onCountryOptionSelected: () -> Unit,
    onPhoneNumberInput: (String) -> Unit,
    onActivationCodeInput: () -> Unit,
    onInterimActivationRequest: () -> Unit,
    onRation: () -> Unit,
    onActivationRequest: () -> Unit,
) {
    if (!state.showBottomSheet) return
    // The sheet has no close event of its own: the view model hides it when the flow ends.
    ModalBottomSheet(onDismissRequest = {}) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.horizontalPadding),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(state.telecomName)
            when (state.currentStep) {
                TelecomsActivationStep.ELIGIBILITY_OFFER -> {
                    Text(stringResource(R.string.telcoSingleAccountDesc))
                    TextButton(onClick = onCountryOptionSelected) { Text(stringResource(R.string.country)) }
                    OutlinedTextField(
                        value = state.phoneNumber,
                        onValueChange = onPhoneNumberInput,
                        label = { Text(stringResource(R.string.phoneNumber)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    ProgressButton(state.isLoading, R.string.continueButton, onActivationCodeInput)
                }
                TelecomsActivationStep.OTP_VERIFICATION -> {
                    Text(state.phoneNumberLastDigits)
                    ProgressButton(state.isLoading, R.string.continueButton, onActivationRequest)
                    TextButton(onClick = onRation, enabled = state.timerValue <= 0) {
                        Text(
                            if (state.timerValue > 0) {
                                "${stringResource(R.string.resendCode)} ${state.timerValue}"
                            } else {
                                stringResource(R.string.resendCode)
                            },
                        )
                    }
                }
                TelecomsActivationStep.SUCCESS ->
                    ProgressButton(state.isLoading, R.string.happyStreamingButton, onInterimActivationRequest)
            }
        }
    }
}

@Composable
private fun ProgressButton(isLoading: Boolean, label: Int, onClick: () -> Unit) {
    Button(onClick = onClick, enabled = !isLoading, modifier = Modifier.fillMaxWidth()) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp))
        } else {
            Text(stringResource(label))
        }
    }
}
