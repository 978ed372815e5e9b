/*
 * Suspendable two-argument lambda that returns PlayerHelpers.fetchDefaultKid for one asset id.
 * create copies assetId into a fresh instance bound to the given continuation, and invoke builds
 * that instance and runs its body with Unit.
 */
package player;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings("ConstantConditions")
public final class AssetIdResolver extends SuspendLambda implements Function2<Object, Object, Object> {
	public final String assetId;

	public AssetIdResolver(final String assetId, final Continuation cont) {
		super(2, cont);
		this.assetId = assetId;
	}

	@Override
	public final Continuation create(final Object obj, final Continuation cont) {
		return new AssetIdResolver(this.assetId, cont);
	}

	@Override
	public final Object invoke(final Object obj, final Object obj2) {
		// The first argument is cast to CoroutineScope and otherwise ignored; only the
		// continuation is carried into the new instance.
		return ((AssetIdResolver) this.create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failed resume result is rethrown before any work; otherwise fetchDefaultKid is called
		// directly and its value returned, so this lambda never suspends.
		ResultKt.throwOnFailure(result);
		return PlayerHelpers.fetchDefaultKid(this.assetId);
	}
}
