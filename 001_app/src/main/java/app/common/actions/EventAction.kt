package app.common.actions

import app.otp.signup.OtpSubmitAction
import app.password.verify.VerificationConfirmAction
import kotlin.reflect.KFunction1

/**
 * A form's submit, sent to the screen's [onEvent]: kind 13 checks the code form's code
 * (OtpSubmitAction with the code given), kind 25 saves the new password (VerificationConfirmAction).
 */
class EventAction(private val onEvent: KFunction1<*, Unit>, private val kind: Int) : () -> Unit, (String?) -> Unit {
    override fun invoke() = invoke(null)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(code: String?) {
        val send = onEvent as (Any?) -> Unit
        when (kind) {
            13 -> send(OtpSubmitAction(code))
            else -> send(VerificationConfirmAction)
        }
    }
}
