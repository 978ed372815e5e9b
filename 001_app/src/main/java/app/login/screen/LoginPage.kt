package app.login.screen

import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.auth.navigation.AuthCallback
import app.auth.navigation.AuthResultListener
import app.consent.ui.LoginScreenContent
import app.flow.dispatch.ReferenceDispatcher
import app.login.ForgotPasswordViewModel
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app.ui.common.appViewModel
import app1001.common.domain.model.cms.Page
import password.PasswordViewModel
import tv.app1001.android.R

/** The email or phone number typed on the login page; the screen hosting it reads it for the code it sends. */
val LocalLoginIdentifier = compositionLocalOf { mutableStateOf("") }

/**
 * The login route's page: [page]'s title, an email or phone number and its password form
 * (LoginScreenContent kind 3 over password.PasswordViewModel, ReferenceDispatcher kind 11). Signed
 * in, or closed, the sign-in ends ([onResult]) and [onExit] follows; forgot password's code sent
 * goes on to sign-in by that code ([onSignIn]). [onSignUp] signs up, [onPrivacy] opens the privacy
 * policy.
 */
@Composable
fun LoginPage(
    page: Page,
    message: String?,
    onSignIn: () -> Unit,
    onSignUp: () -> Unit,
    onExit: () -> Unit,
    onPrivacy: AuthCallback,
    @Suppress("UNUSED_PARAMETER") onTerms: AuthCallback,
    onResult: AuthResultListener,
) {
    val viewModel = appViewModel<PasswordViewModel>()
    val state = viewModel.uiState.collectAsState()
    val loading = viewModel.loading.collectAsState()
    val identifier: MutableState<String> = LocalLoginIdentifier.current
    val dispatch = remember(viewModel) {
        ReferenceDispatcher(1, viewModel, ForgotPasswordViewModel::class.java, "onEvent", "onEvent(Lapp/login/AuthEvent;)V", 0, 11)
    }
    val leave = {
        onResult()
        onExit()
    }
    PlainScreen("sign_in", page.title.ifBlank { stringResource(R.string.signIn) }, onResult) {
        message?.let { FieldText("note", it, "login_message") }
        TextField(
            value = identifier.value,
            onValueChange = { identifier.value = it },
            label = { Text("Email or phone number") },
            modifier = Modifier.testTag("sign_in_identifier"),
        )
        LoginScreenContent(dispatch, identifier.value.trim(), viewModel, state, loading, leave, onSignIn, 3)(Unit)
        ActionButton("Sign up", "sign_in_sign_up", onSignUp)
        ActionButton("Privacy policy", "sign_in_privacy", onPrivacy)
        ActionButton("Close", "sign_in_close", leave)
    }
}
