package app.ui.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.auth.navigation.AuthNavigator
import app.consent.ui.LoginScreenContent
import app.flow.dispatch.ReferenceDispatcher
import app.login.screen.LocalLoginIdentifier
import app.otp.OtpCodeViewModel
import app.otp.password.PasswordInputAction
import app.otp.password.PasswordResendAction
import app.otp.password.PasswordSubmitAction
import app.otp.signup.OtpAction
import app.otp.signup.OtpClearAction
import app.otp.signup.OtpInputAction
import app.otp.signup.OtpSubmitAction
import app.otp.signup.OtpViewModel
import app.password.verify.VerificationViewModel
import app.subscription.SubscriptionNavigator
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app.ui.common.appViewModel
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.login.App1001CustomEnv
import java.io.Serializable
import kotlinx.coroutines.flow.map
import login.LoginViewModel
import tv.app1001.android.R
import app.otp.password.PasswordViewModel as ResetCodeViewModel

/**
 * Sign-in, by the login forms (LoginScreenContent): the login route page (kind 1 over
 * [entry]'s arguments, LoginPage with an email or phone number and its password, kind 3), sign-up by a
 * code sent to a phone number (kind 4 over LoginViewModel, then the code form, kind 2, over
 * OtpViewModel, dispatcher kind 4), and forgot password: a code to the number (kind 2 over the
 * reset-code view model, dispatcher kind 10), then a new password (the verification form over
 * VerificationViewModel, kind 13). Signed in, [onDone] leaves. The number field's testing code
 * opens the environment switch ([onEnvSwitch]). Signed in or closed with proceed_to_subscription,
 * the offers follow ([onSubscriptionRoute]); [onOpenPrivacy] opens the privacy page.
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
    entry: NavBackStackEntry,
) {
    var step by rememberSaveable { mutableStateOf(Step.PASSWORD) }
    var phone by rememberSaveable { mutableStateOf("") }
    val identifier = rememberSaveable { mutableStateOf("") }
    val login = appViewModel<LoginViewModel>()
    val context = LocalContext.current
    when (step) {
        Step.PASSWORD -> {
            // The login route page (kind 1) over this entry's arguments: sign-up
            // goes to the number form, a forgot-password code sent to the code step.
            val toResetCode = remember { AuthNavigator { _, _, _ -> phone = identifier.value.trim(); step = Step.RESET_CODE } }
            val toSignUp = remember { AuthNavigator { _, _, _ -> step = Step.PHONE } }
            val toSubscription = remember(entry) {
                SubscriptionNavigator { onSubscriptionRoute("subscription?assetId=" + entry.arguments?.getString("asset_id").orEmpty()) }
            }
            CompositionLocalProvider(LocalLoginIdentifier provides identifier) {
                LoginScreenContent(page, toResetCode, toSignUp, toSubscription, onOpenPrivacy, onOpenPrivacyTop, onDone, 1)(entry)
            }
        }
        Step.PHONE -> PlainScreen("sign_up", "Sign up") {
            val toPassword = { step = Step.PASSWORD }
            val onCodeSent = { number: String ->
                phone = number
                step = Step.SIGN_UP_CODE
            }
            val onEnv = { env: App1001CustomEnv -> onEnvSwitch(env) }
            LoginScreenContent(login, toPassword, toPassword, onOpenPrivacy, onCodeSent, onEnv, onDone)(Unit)
        }
        Step.SIGN_UP_CODE -> {
            val otp = viewModel(key = "sign_up_$phone") { OtpViewModel(login.appConfig, login.repository.client(), phone) }
            val dispatch = remember(otp) {
                ReferenceDispatcher(1, otp, OtpViewModel::class.java, "onAction", "onAction(Lapp/otp/signup/OtpAction;)V", 0, 4)
            }
            CodeScreen(otp, dispatch, onDone)
        }
        Step.RESET_CODE -> {
            val otp = viewModel(key = "reset_$phone") { ResetCodeViewModel(login.appConfig, login.repository.client(), phone) }
            val actions = remember(otp) {
                ResetCodeActions(
                    ReferenceDispatcher(1, otp, ResetCodeViewModel::class.java, "onAction", "onAction(Lapp/otp/password/PasswordAction;)V", 0, 10),
                )
            }
            CodeScreen(otp, actions::onAction as Serializable) { step = Step.NEW_PASSWORD }
        }
        Step.NEW_PASSWORD -> {
            val viewModel = viewModel { VerificationViewModel(login.repository.client(), emptyList()) }
            val state = viewModel.state.collectAsState()
            val loading = remember(viewModel) { viewModel.state.map { it.isLoading } }.collectAsState(false)
            val dispatch = remember(viewModel) {
                ReferenceDispatcher(1, viewModel, VerificationViewModel::class.java, "onAction", "onAction(Lapp/password/verify/VerificationAction;)V", 0, 13)
            }
            val dialog = remember { mutableStateOf(false) }
            PlainScreen("new_password", "New password") {
                LoginScreenContent(viewModel, dispatch, state, loading, dialog, context, onDone, 5)(Unit)
            }
        }
    }
}

private enum class Step { PASSWORD, PHONE, SIGN_UP_CODE, RESET_CODE, NEW_PASSWORD }

/**
 * A code sent by SMS (LoginScreenContent kind 2): [onAction] takes the code form's actions; resend
 * waits for the countdown and then says a new code is on its way.
 */
@Composable
private fun CodeScreen(viewModel: OtpCodeViewModel, onAction: Serializable, onVerified: () -> Unit) {
    val state = viewModel.state.collectAsState()
    val loading = remember(viewModel) { viewModel.state.map { it.isLoading } }.collectAsState(false)
    val dialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    PlainScreen("otp", "Enter the code") {
        FieldText("sent to", viewModel.phoneNumber, "otp_phone")
        LoginScreenContent(viewModel, onAction, state, loading, dialog, context, onVerified, 2)(Unit)
        ActionButton(stringResource(R.string.resendCode), "otp_resend", {
            @Suppress("UNCHECKED_CAST")
            (onAction as (Any?) -> Unit)(OtpClearAction)
            dialog.value = true
        }, enabled = state.value.canResend)
    }
}

/** The forgot-password code's view model takes the code form's actions under its own names (kind 10's). */
private class ResetCodeActions(private val dispatch: ReferenceDispatcher) {
    fun onAction(action: OtpAction) {
        dispatch(
            when (action) {
                is OtpInputAction -> PasswordInputAction(action.value)
                is OtpSubmitAction -> PasswordSubmitAction(action.value)
                else -> PasswordResendAction
            },
        )
    }
}
