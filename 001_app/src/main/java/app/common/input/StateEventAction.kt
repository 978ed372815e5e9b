package app.common.input

import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.feature.login.LoginAction
import app.ui.feature.login.LoginFieldTask
import app.ui.feature.login.LoginState
import kotlin.reflect.KFunction1

/**
 * The number field's new value (kind 14), sent to [onEvent] as LoginFieldTask unless it is the
 * value [state] already holds.
 */
class StateEventAction(
    @Suppress("unused") private val kind: Int,
    private val onEvent: KFunction1<LoginAction, Unit>,
    private val state: State<LoginState>,
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        if (value != state.value.country) onEvent(LoginFieldTask(value))
    }
}
