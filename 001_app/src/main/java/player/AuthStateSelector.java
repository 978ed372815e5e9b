/*
 * Suspendable two-argument lambda that hands back the AuthState it receives, unchanged. create
 * stores the incoming value in authState on a new instance of arity 2, and invokeSuspend returns
 * it after rethrowing a failed result.
 */
package player;

import app1001.common.domain.model.AuthState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AuthStateSelector extends SuspendLambda implements Function2<Object, Object, Object> {

	public Object authState;

	public AuthStateSelector(final int arity, final Continuation cont) {
		super(arity, cont);
	}

	@Override
	public final Continuation create(final Object obj, final Continuation cont) {
		final var authStateSelector = new AuthStateSelector(2, cont);
		authStateSelector.authState = obj;
		return authStateSelector;
	}

	@Override
	public final Object invoke(final Object obj, final Object obj2) {
		// Casting to AuthState here makes a value of another type fail with ClassCastException
		// before the body runs.
		return ((AuthStateSelector) this.create((AuthState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		return (AuthState) this.authState;
	}
}
