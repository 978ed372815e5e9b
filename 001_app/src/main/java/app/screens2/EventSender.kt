package app.screens2

import app.flow.dispatch.ReferenceDispatcher
import app.login.ForgotPasswordEvent
import app.login.LoginEvent
import kotlin.jvm.internal.Lambda

class EventSender(
    val callback: ReferenceDispatcher,
    val name: String,
    val kind: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Kind 0 sends a login event; every other kind, not only 1, sends a forgot-password event
        // with the same name.
        when (kind) {
            0 -> {
                callback.invoke(LoginEvent(name))
            }

            else -> callback.invoke(
                ForgotPasswordEvent(
                    name
                )
            )

        }
    }
}
