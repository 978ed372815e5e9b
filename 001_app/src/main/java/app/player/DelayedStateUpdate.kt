/*
 * Runs as a one-shot coroutine body for PlayerViewModel. It calls J_2.p with 500 and itself as
 * continuation, then replaces owner.state with a value that r4.f_2.a builds from the current one.
 * invoke starts a fresh instance made by create, and stage lets invokeSuspend tell the first entry
 * from a resume.
 */
package app.player

import Te.H_2
import Te.J_2
import We.t0_2
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class DelayedStateUpdate(
    val owner: PlayerViewModel, completion: nd.e_2?
) : pd.i_2(
    2, completion
), Function2<Any?, Any?, Any?> {

    /**
     * 0 on first entry and 1 once J_2.p has been called; any other value makes invokeSuspend
     * throw.
     */
    var stage: Int = 0

    override fun create(value: Any?, completion: nd.e_2): nd.e_2 {
        return DelayedStateUpdate(owner, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 and p2 must cast to H_2 and nd.e_2, or the call throws.
        return (create(p1 as H_2, p2 as nd.e_2) as DelayedStateUpdate).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        if (stage != 0) {
            if (stage != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            Xg.a_2.a0(result)
        } else {
            Xg.a_2.a0(result)
            // Set before the call, so a resume after suspension takes the stage 1 branch and skips
            // the wait.
            stage = 1
            if (J_2.p(500L, this) == suspended) {
                return suspended
            }
        }
        val flow: t0_2 = owner.state
        var value: Any?
        do {
            value = flow.value
        } while (!flow.l(
                value, r4.f_2.a(
                    value as r4.f_2,
                    0,
                    0,
                    0,
                    false,
                    false,
                    null,
                    0,
                    0,
                    null,
                    null,
                    0,
                    null,
                    0,
                    null,
                    false,
                    false,
                    false,
                    false,
                    0,
                    false,
                    false,
                    false,
                    false,
                    false,
                    0.0,
                    0,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    true,
                    null,
                    null,
                    false,
                    0.0f,
                    null,
                    null,
                    -1,
                    2096639
                )
            ))
        return Unit
    }
}
