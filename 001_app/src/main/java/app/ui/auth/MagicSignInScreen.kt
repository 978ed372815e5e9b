package app.ui.auth

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.login.LoginEvent
import app.ui.common.PlainScreen
import app.ui.common.appViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.LoginViewModel
import timber.log.Timber
import tv.app1001.android.R

/**
 * "auto-login?code={code}", sign-in by a magic link (the link a verified telecom code answers
 * with): the link's code is checked as a sign-in code (the login's own client call, which stores
 * the session); signed in, [onEvent] gets a LoginEvent with the user's number. A refused code shows
 * the error.
 */
@Composable
fun MagicSignInScreen(onEvent: (Any) -> Unit) {
    val code = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments?.getString("code").orEmpty()
    val login = appViewModel<LoginViewModel>()
    val failed = remember { mutableStateOf(false) }
    // On the main thread: the answer navigates, whatever thread the client's call ends on.
    LaunchedEffect(code) { withContext(Dispatchers.Main) {
        try {
            val answer = login.repository.client().verifySmsCode("", code)
            onEvent(LoginEvent(answer.get("mobileNumber")?.asString.orEmpty()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.d(e, "Magic sign-in failed")
            failed.value = true
        }
    } }
    PlainScreen("magic_sign_in", "Sign in") {
        if (failed.value) {
            Text(stringResource(R.string.unknown_error), Modifier.testTag("magic_sign_in_error"))
        } else {
            CircularProgressIndicator()
        }
    }
}
