package app.ui.auth

import androidx.compose.runtime.Composable
import app.ui.common.PlainScreen
import app.ui.common.RouteArguments

/** "auto-login?code={code}", sign-in by a magic link: for now the code it got. [onEvent] gets the result. */
@Composable
fun MagicSignInScreen(onEvent: (Any) -> Unit) {
    PlainScreen("magic_sign_in", "Sign in") {
        RouteArguments("magic_sign_in", listOf("code"))
    }
}
