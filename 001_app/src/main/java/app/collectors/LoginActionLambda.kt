/*
 * A zero-argument callback that sends Action.Login to the onLogin handler it was built with.
 */
package app.collectors

import app1001.common.domain.model.Action
import kotlin.jvm.internal.Lambda

class LoginActionLambda(
    val onLogin: (Action) -> Unit
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        onLogin.invoke(Action.Login)
    }
}
