/*
 * Runs viewModel.e once as a resumable step, the same method ConsentRefreshRunner calls. invoke
 * casts its first argument to Te.H_2 and runs a runner newly built by create with Unit.
 */
package app.consent.ui

class ConsentSyncRunner(
    @JvmField val viewModel: T.y0_2,
    continuation: nd.e_2<Any?>?,
) : pd.i_2(2, continuation), Function2<Any?, Any?, Any?> {

    // Resume point of the state machine.
    @JvmField var transformExpr: Int = 0

    override fun create(value: Any?, completion: nd.e_2<*>): nd.e_2<Unit> =
        ConsentSyncRunner(viewModel, completion as nd.e_2<Any?>)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as Te.H_2, p2 as nd.e_2<*>) as ConsentSyncRunner).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = od.a_2.COROUTINE_SUSPENDED
        when (transformExpr) {
            0 -> {
                Xg.a_2.a0(result)
                // Moving to 1 before the call means a suspended viewModel.e is not called again; a
                // later invokeSuspend only passes its result to Xg.a_2.a0.
                transformExpr = 1
                if (viewModel.e(this) === coroutineSuspended) return coroutineSuspended
            }
            1 -> {
                Xg.a_2.a0(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
