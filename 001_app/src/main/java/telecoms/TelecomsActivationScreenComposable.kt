/*
 * Renders the telecom activation bottom sheet from a TelecomsActivationState. It composes nothing
 * unless showBottomSheet is set, and it branches on currentStep into the offer, code and success
 * layouts. Every input leaves through a callback, and nothing is stored here, so each field and
 * button shows only what the next state says. ProgressButton gives all three main buttons full
 * width and a test tag, and their enabled flags depend on isLoading.
 */
package telecoms

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import app.consent.ui.CtaButtonContent
import app.consent.ui.HappyStreamingCtaButtonContent
import app.consent.ui.ResendCtaButtonContent
import app.ui.pageindicator.IndicatorStyle
import app.ui.pageindicator.NavigationOption
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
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
 * for a code ([onActivationCodeInput]); the code step takes the code in the code field
 * ([onOtpCodeChanged]), activates ([onActivationRequest]) and, once the timer has run out, resends
 * the code ([onRation]); the success step goes on with [onInterimActivationRequest]. The buttons'
 * contents are CtaButtonContent (Continue), ResendCtaButtonContent and
 * HappyStreamingCtaButtonContent; they wait while [state] is loading.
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
    onOtpCodeChanged: (String) -> Unit,
) {
    // Returning early keeps ModalBottomSheet out of composition, so when showBottomSheet turns
    // false the sheet disappears without any local visibility state.
    if (!state.showBottomSheet) return
    // Back or a swipe ends the flow as its last step does: the view model hides the sheet.
    ModalBottomSheet(onDismissRequest = onInterimActivationRequest) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.horizontalPadding),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The telecom name heads every step, above the step-specific content.
            Text(state.telecomName)
            when (state.currentStep) {
                TelecomsActivationStep.ELIGIBILITY_OFFER -> {
                    Text(stringResource(R.string.telcoSingleAccountDesc))
                    TextButton(onClick = onCountryOptionSelected) { Text(stringResource(R.string.country)) }
                    // A controlled field: the text shown is state.phoneNumber, so a keystroke
                    // appears only after the view model takes it through onPhoneNumberInput and
                    // publishes a new state.
                    OutlinedTextField(
                        value = state.phoneNumber,
                        onValueChange = onPhoneNumberInput,
                        label = { Text(stringResource(R.string.phoneNumber)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().testTag("telecom_phone"),
                    )
                    // Disabled while loading, so a second tap cannot send another code request
                    // while the first is still running.
                    ProgressButton("telecom_continue", !state.isLoading, onActivationCodeInput) { CtaButtonContent(state) }
                }
                TelecomsActivationStep.OTP_VERIFICATION -> {
                    // Shows the number masked as two asterisks before its last digits. For
                    // example, phoneNumberLastDigits of "42" shows as "**42".
                    Text("**" + state.phoneNumberLastDigits)
                    // The change lambda drops its Boolean argument and forwards only the code.
                    // isOtpError is passed along, so the field shows its error look from the same
                    // flag as the text below it.
                    NavigationOption.OptionField(
                        state.otpCode, Modifier.testTag("telecom_otp_code"), state.otpLength, IndicatorStyle.Outlined, 45f, 8f,
                        { code: String, _: Boolean -> onOtpCodeChanged(code) }, false, TextStyle.Default, state.isOtpError,
                        VisualTransformation.None, KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        KeyboardActions.Default, remember { MutableInteractionSource() }, RoundedCornerShape(16f),
                        TextFieldDefaults.outlinedTextFieldColors(), 2f, 1f, currentComposer, 0, 0,
                    )
                    // The error text exists only while isOtpError is true; the next state without
                    // the flag removes it.
                    if (state.isOtpError) Text("Wrong code", Modifier.testTag("telecom_otp_error"))
                    // Compares the code length with otpLength exactly. With otpLength 6, "123"
                    // gives false, which disables verify, and "123456" gives true.
                    val complete = state.otpCode.length == state.otpLength
                    ProgressButton("telecom_verify", !state.isLoading && complete, onActivationRequest) { CtaButtonContent(state) }
                    // Enabled only once timerValue has reached zero or below. For example, 30
                    // keeps resend disabled. Unlike the other buttons, this one does not check
                    // isLoading.
                    TextButton(onClick = onRation, enabled = state.timerValue <= 0, modifier = Modifier.testTag("telecom_resend")) {
                        ResendCtaButtonContent(state)
                    }
                }
                // The success step uses the same callback as the sheet's dismiss, so finishing and
                // swiping the sheet away follow one path.
                TelecomsActivationStep.SUCCESS ->
                    ProgressButton("telecom_done", !state.isLoading, onInterimActivationRequest) {
                        HappyStreamingCtaButtonContent(state)
                    }
            }
        }
    }
}

/**
 * Keeps the three main buttons alike: each fills the width and carries its own test tag, while the
 * caller decides enabled and the content.
 */
@Composable
private fun ProgressButton(tag: String, enabled: Boolean, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Button(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth().testTag(tag), content = content)
}
