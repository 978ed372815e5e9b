package app.login.screen

import app.ui.feature.login.LoginAction
import app.ui.feature.login.LoginResetAction
import app.ui.feature.login.LoginSubmitAction
import kotlin.reflect.KFunction1

/** The login form's continue (kind 0, LoginSubmitAction) or the error dialog's dismiss (kind 1, LoginResetAction). */
class LoginEventAction(private val onEvent: KFunction1<LoginAction, Unit>, private val kind: Int) : () -> Unit {
    override fun invoke() = onEvent(if (kind == 0) LoginSubmitAction else LoginResetAction)
}
