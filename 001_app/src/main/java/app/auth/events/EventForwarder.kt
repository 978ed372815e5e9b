package app.auth.events

import androidx.compose.ui.text.input.TextFieldValue
import app.login.ForgotPasswordEmailAction
import app.password.verify.ChannelSelected
import app.ui.feature.login.LoginSignupAction
import countries.CountryData
import kotlin.reflect.KFunction1

/**
 * A field's new value, sent to the screen's [onEvent]: kind 0 the password field
 * (ForgotPasswordEmailAction), kind 2 the picked country (LoginSignupAction), kind 6 the new
 * password field (ChannelSelected).
 */
class EventForwarder(private val onEvent: KFunction1<*, Unit>, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        val send = onEvent as (Any?) -> Unit
        when (kind) {
            0 -> send(ForgotPasswordEmailAction(value as TextFieldValue))
            2 -> send(LoginSignupAction(value as CountryData))
            else -> send(ChannelSelected(value as TextFieldValue))
        }
    }
}
