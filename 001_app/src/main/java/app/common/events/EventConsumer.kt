package app.common.events

import app.otp.signup.OtpInputAction
import kotlin.reflect.KFunction1

/** The code field's new text (kind 13), sent to the screen's [onEvent] as OtpInputAction. */
class EventConsumer(private val onEvent: KFunction1<*, Unit>, @Suppress("unused") private val kind: Int) : (String) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(text: String) = (onEvent as (Any?) -> Unit)(OtpInputAction(text))
}
