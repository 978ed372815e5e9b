/*
 * Runs viewModel.b once as a resumable step. invoke casts its first argument to Te.H_2, then
 * starts a fresh runner built by create with Unit; create keeps only the viewModel and the
 * completion.
 */
package app.consent.ui

class ConsentPollRunner(
    @JvmField val viewModel: T.y0_2,
    continuation: nd.e_2<Any?>?,
) : pd.i_2(2, continuation), Function2<Any?, Any?, Any?> {

    // Resume point of the state machine.
    @JvmField var transformExpr: Int = 0

    override fun create(value: Any?, completion: nd.e_2<*>): nd.e_2<Unit> =
        ConsentPollRunner(viewModel, completion as nd.e_2<Any?>)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as Te.H_2, p2 as nd.e_2<*>) as ConsentPollRunner).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = od.a_2.COROUTINE_SUSPENDED
        when (transformExpr) {
            0 -> {
                Xg.a_2.a0(result)
                // Set before the call, so the next invokeSuspend enters branch 1, which only
                // passes its result to Xg.a_2.a0 and returns Unit.
                transformExpr = 1
                if (viewModel.b(this) === coroutineSuspended) return coroutineSuspended
            }
            1 -> {
                Xg.a_2.a0(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
