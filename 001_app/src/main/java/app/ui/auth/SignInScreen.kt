package app.ui.auth

import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.flow.dispatch.ReferenceDispatcher
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app.ui.common.appViewModel
import app.ui.feature.login.LoginFieldTask
import app.ui.feature.login.LoginSubmitAction
import app1001.common.domain.model.cms.Page
import login.LoginViewModel

/**
 * Sign-in by phone number, over LoginViewModel: the number field and the number it makes, and
 * continue, which asks for a sign-in code. Actions reach the view model as the app sends them,
 * through ReferenceDispatcher kind 12. [onBack] and [onClose] leave; [onOpenPrivacy] opens the
 * privacy page. The other callbacks move on once signed in (routes, [onEvent], [onDone]).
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
) {
    val viewModel = appViewModel<LoginViewModel>()
    val state by viewModel.state.collectAsState()
    val dispatch = remember(viewModel) {
        ReferenceDispatcher(1, viewModel, LoginViewModel::class.java, "onAction", "onAction(Lapp/ui/feature/login/LoginAction;)V", 0, 12)
    }
    PlainScreen("sign_in", page.title.ifBlank { "Sign in" }, onBack) {
        TextField(
            value = state.country,
            onValueChange = { value -> dispatch(LoginFieldTask(value)) },
            modifier = Modifier.testTag("sign_in_number"),
        )
        FieldText("phone number", state.phoneNumber, "sign_in_phone_number")
        ActionButton("Continue", "sign_in_continue", { dispatch(LoginSubmitAction) }, enabled = viewModel.isValid())
        ActionButton("Privacy policy", "sign_in_privacy", onOpenPrivacy)
        ActionButton("Close", "sign_in_close", onClose)
    }
}
