package app.ui.auth

import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewmodel.compose.viewModel
import app.flow.dispatch.ReferenceDispatcher
import app.login.ForgotPasswordEmailAction
import app.login.ForgotPasswordViewModel
import app.login.LoginSuccess
import app.login.ResetPasswordSent
import app.otp.OtpCodeState
import app.otp.OtpCodeViewModel
import app.otp.password.PasswordInputAction
import app.otp.password.PasswordResendAction
import app.otp.password.PasswordSubmitAction
import app.otp.signup.OtpClearAction
import app.otp.signup.OtpInputAction
import app.otp.signup.OtpSubmitAction
import app.otp.signup.OtpViewModel
import app.password.verify.ChannelSelected
import app.password.verify.PasswordChanged
import app.password.verify.VerificationConfirmAction
import app.password.verify.VerificationViewModel
import app.screens2.EventSender
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app.ui.common.appViewModel
import app.ui.feature.login.CodeSent
import app.ui.feature.login.CountrySelected
import app.ui.feature.login.LoginFieldTask
import app.ui.feature.login.LoginSignupAction
import app.ui.feature.login.LoginSubmitAction
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.login.App1001CustomEnv
import countries.CountryData
import login.LoginViewModel
import password.PasswordViewModel
import tv.app1001.android.R
import app.otp.password.PasswordViewModel as ResetCodeViewModel

/**
 * Sign-in, by steps: an email or phone number and its password (password.PasswordViewModel,
 * ReferenceDispatcher kind 11), sign-up by a code sent to a phone number (LoginViewModel, kind 12,
 * then OtpViewModel, kind 4), and forgot password: a code to the number (kind 10), then a new
 * password (VerificationViewModel, kind 13). Signed in, [onDone] leaves. The number field's
 * testing code opens the environment switch ([onEnvSwitch]). [onBack] and [onClose] leave;
 * [onOpenPrivacy] opens the privacy page.
 */
@Composable
fun SignInScreen(
    page: Page,
    onClose: () -> Unit,
    onPop: () -> Unit,
    onBack: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenPrivacyTop: () -> Unit,
    onSeeAll: (String) -> Unit,
    onOpenRoute: (String) -> Unit,
    onEvent: (Any) -> Unit,
    onDone: () -> Unit,
    onSignUpRoute: (String) -> Unit,
    onContentRoute: (String) -> Unit,
    onSubscriptionRoute: (String) -> Unit,
    onEnvSwitch: (App1001CustomEnv) -> Unit,
) {
    var step by rememberSaveable { mutableStateOf(Step.PASSWORD) }
    var phone by rememberSaveable { mutableStateOf("") }
    val login = appViewModel<LoginViewModel>()
    when (step) {
        Step.PASSWORD -> PasswordStep(page, onBack, onClose, onOpenPrivacy, onDone, { step = Step.PHONE }) {
            phone = it
            step = Step.RESET_CODE
        }
        Step.PHONE -> PhoneStep(login, { step = Step.PASSWORD }, onEnvSwitch) {
            phone = it
            step = Step.SIGN_UP_CODE
        }
        Step.SIGN_UP_CODE -> {
            val otp = viewModel(key = "sign_up_$phone") { OtpViewModel(login.appConfig, login.repository.client(), phone) }
            val dispatch = remember(otp) {
                ReferenceDispatcher(1, otp, OtpViewModel::class.java, "onAction", "onAction(Lapp/otp/signup/OtpAction;)V", 0, 4)
            }
            CodeStep(otp, onDone, { dispatch(OtpInputAction(it)) }, { dispatch(OtpSubmitAction(it)) }) { dispatch(OtpClearAction) }
        }
        Step.RESET_CODE -> {
            val otp = viewModel(key = "reset_$phone") { ResetCodeViewModel(login.appConfig, login.repository.client(), phone) }
            val dispatch = remember(otp) {
                ReferenceDispatcher(1, otp, ResetCodeViewModel::class.java, "onAction", "onAction(Lapp/otp/password/PasswordAction;)V", 0, 10)
            }
            CodeStep(otp, { step = Step.NEW_PASSWORD }, { dispatch(PasswordInputAction(it)) }, { dispatch(PasswordSubmitAction(it)) }) {
                dispatch(PasswordResendAction)
            }
        }
        Step.NEW_PASSWORD -> NewPasswordStep(login, onDone)
    }
}

private enum class Step { PASSWORD, PHONE, SIGN_UP_CODE, RESET_CODE, NEW_PASSWORD }

/** The email or phone number and password; forgot password sends a code to the number. */
@Composable
private fun PasswordStep(
    page: Page,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onDone: () -> Unit,
    onSignUp: () -> Unit,
    onCodeSent: (String) -> Unit,
) {
    val viewModel = appViewModel<PasswordViewModel>()
    val state by viewModel.uiState.collectAsState()
    val loading by viewModel.loading.collectAsState()
    var identifier by rememberSaveable { mutableStateOf("") }
    val dispatch = remember(viewModel) {
        ReferenceDispatcher(1, viewModel, ForgotPasswordViewModel::class.java, "onEvent", "onEvent(Lapp/login/AuthEvent;)V", 0, 11)
    }
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { effect ->
            when (effect) {
                LoginSuccess -> onDone()
                ResetPasswordSent -> onCodeSent(identifier.trim())
            }
        }
    }
    PlainScreen("sign_in", page.title.ifBlank { stringResource(R.string.signIn) }, onBack) {
        TextField(
            value = identifier,
            onValueChange = { identifier = it },
            label = { Text("Email or phone number") },
            modifier = Modifier.testTag("sign_in_identifier"),
        )
        TextField(
            value = state.userPasswordTextFieldValue,
            onValueChange = { value -> dispatch(ForgotPasswordEmailAction(value)) },
            label = { Text("Password") },
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.testTag("sign_in_password"),
        )
        if (state.isError) {
            Text(stringResource(R.string.loginErrorTitle), Modifier.testTag("sign_in_error"))
            Text(stringResource(R.string.loginErrorDescription))
        }
        // Both fields are needed before the password is sent.
        val filled = identifier.isNotBlank() && state.userPasswordTextFieldValue.text.isNotEmpty()
        ActionButton(stringResource(R.string.signIn), "sign_in_submit", EventSender(dispatch, identifier.trim(), 0), enabled = filled && !loading)
        ActionButton("Forgot password", "sign_in_forgot", EventSender(dispatch, identifier.trim(), 1), enabled = identifier.isNotBlank())
        ActionButton("Sign up", "sign_in_sign_up", onSignUp)
        ActionButton("Privacy policy", "sign_in_privacy", onOpenPrivacy)
        ActionButton("Close", "sign_in_close", onClose)
    }
}

/** Sign-up: the country's dial code and the number, to which continue sends a code. */
@Composable
private fun PhoneStep(
    viewModel: LoginViewModel,
    onBack: () -> Unit,
    onEnvSwitch: (App1001CustomEnv) -> Unit,
    onCodeSent: (String) -> Unit,
) {
    val state by viewModel.state.collectAsState()
    val loading by viewModel.loading.collectAsState()
    var dialCode by rememberSaveable { mutableStateOf("") }
    val dispatch = remember(viewModel) {
        ReferenceDispatcher(1, viewModel, LoginViewModel::class.java, "onAction", "onAction(Lapp/ui/feature/login/LoginAction;)V", 0, 12)
    }
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is CodeSent -> onCodeSent(effect.phoneNumber)
                is CountrySelected -> onEnvSwitch(effect.env)
            }
        }
    }
    PlainScreen("sign_up", "Sign up", onBack) {
        TextField(
            value = dialCode,
            onValueChange = { value ->
                dialCode = value
                dispatch(LoginSignupAction(CountryData("", "", value.trim())))
            },
            label = { Text("Country code") },
            modifier = Modifier.testTag("sign_up_country"),
        )
        TextField(
            value = state.country,
            onValueChange = { value -> dispatch(LoginFieldTask(value)) },
            label = { Text("Phone number") },
            modifier = Modifier.testTag("sign_up_number"),
        )
        FieldText("phone number", state.phoneNumber, "sign_up_phone_number")
        if (state.loadingError) Text(stringResource(R.string.loginErrorTitle), Modifier.testTag("sign_up_error"))
        // The testing code needs no valid number; LoginViewModel checks the rest.
        ActionButton(stringResource(R.string.continueButton), "sign_up_continue", { dispatch(LoginSubmitAction) }, enabled = !loading)
    }
}

/** A code sent by SMS: typed, checked (a wrong one shows the error) and sent again after the countdown. */
@Composable
private fun CodeStep(
    viewModel: OtpCodeViewModel,
    onVerified: () -> Unit,
    onInput: (String) -> Unit,
    onSubmit: (String?) -> Unit,
    onResend: () -> Unit,
) {
    val state: OtpCodeState by viewModel.state.collectAsState()
    LaunchedEffect(state.isVerified) { if (state.isVerified) onVerified() }
    PlainScreen("otp", "Enter the code") {
        FieldText("sent to", viewModel.phoneNumber, "otp_phone")
        TextField(
            value = state.code.orEmpty(),
            onValueChange = onInput,
            label = { Text("Code") },
            modifier = Modifier.testTag("otp_code"),
        )
        if (state.isError) Text("Wrong code", Modifier.testTag("otp_error"))
        ActionButton("Verify", "otp_verify", { onSubmit(state.code) }, enabled = state.isCodeComplete && !state.isLoading)
        ActionButton(stringResource(R.string.resendCode), "otp_resend", onResend, enabled = state.canResend)
    }
}

/** After a forgot-password code: the new password, saved for the now signed-in user. */
@Composable
private fun NewPasswordStep(login: LoginViewModel, onDone: () -> Unit) {
    val viewModel = viewModel { VerificationViewModel(login.repository.client(), emptyList()) }
    val state by viewModel.state.collectAsState()
    val dispatch = remember(viewModel) {
        ReferenceDispatcher(1, viewModel, VerificationViewModel::class.java, "onAction", "onAction(Lapp/password/verify/VerificationAction;)V", 0, 13)
    }
    LaunchedEffect(viewModel) { viewModel.effects.collect { if (it == PasswordChanged) onDone() } }
    PlainScreen("new_password", "New password") {
        TextField(
            value = state.passwordTextFieldValue,
            onValueChange = { value: TextFieldValue -> dispatch(ChannelSelected(value)) },
            label = { Text("Password") },
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.testTag("new_password_field"),
        )
        if (state.isError) Text(stringResource(R.string.loginErrorTitle), Modifier.testTag("new_password_error"))
        ActionButton(stringResource(R.string.continueButton), "new_password_save", { dispatch(VerificationConfirmAction) }, enabled = !state.isLoading)
    }
}
