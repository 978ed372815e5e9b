/*
 * A no-argument action that sends one event built from name to callback: kind 0 sends LoginEvent,
 * and every other kind sends ForgotPasswordEvent.
 */
package app.screens2

import app.login.ForgotPasswordEvent
import app.login.LoginEvent
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction1

@Suppress("UNCHECKED_CAST")
class EventSender(
    val callback: KFunction1<*, Unit>,
    val name: String,
    val kind: Int
) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * callback is cast to accept Any?, so a callback that cannot take the built event fails only
     * when it is called.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                (callback as (Any?) -> Unit).invoke(LoginEvent(name))
            }

            else -> (callback as (Any?) -> Unit).invoke(
                ForgotPasswordEvent(
                    name
                )
            )

        }
    }
}
