package app.login.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.auth.navigation.AuthCallback
import app.auth.navigation.AuthResultListener
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app1001.common.domain.model.cms.Page
import tv.app1001.android.R

/**
 * The login route's page: [page]'s title, sign-in ([onSignIn]) and sign-up ([onSignUp]), the
 * privacy and terms links and leave ([onExit]).
 */
@Composable
fun LoginPage(
    page: Page,
    message: String?,
    onSignIn: () -> Unit,
    onSignUp: () -> Unit,
    onExit: () -> Unit,
    onPrivacy: AuthCallback,
    onTerms: AuthCallback,
    @Suppress("UNUSED_PARAMETER") onResult: AuthResultListener,
) {
    PlainScreen("login", page.title.ifBlank { stringResource(R.string.signIn) }, onExit) {
        message?.let { FieldText("note", it, "login_message") }
        ActionButton(stringResource(R.string.signIn), "login_sign_in", onSignIn)
        ActionButton("Sign up", "login_sign_up", onSignUp)
        ActionButton("Privacy policy", "login_privacy", onPrivacy)
        ActionButton("Terms", "login_terms", onTerms)
    }
}
