/*
 * A coroutine body that returns the result of PlayerHelpers.fetchDefaultKid for the captured key.
 * Unlike the lambdas that always return Unit, its invoke hands the result of invokeSuspend
 * straight back to the caller.
 */
package app.di;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import player.PlayerHelpers;

public final class SuspendKeyLookup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;

    public SuspendKeyLookup(String key, Continuation continuation) {
        super(2, continuation);
        this.key = key;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The key is copied into the new instance, so every run looks up the same key.
        return new SuspendKeyLookup(this.key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendKeyLookup) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so the lookup only happens after a successful
        // resume.
        ResultKt.throwOnFailure(obj);
        return PlayerHelpers.fetchDefaultKid(key);
    }
}
