/*
 * A coroutine body that copies a Boolean state onto the player activity's window: true keeps the
 * screen on, and false lets it turn off. It reads the state once per run and finishes without
 * suspending; invoke runs a fresh copy and always returns Unit.
 */
package app.player;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import androidx.compose.runtime.State;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import mobile.feature.player.brightcove.BitmovinPlayerActivity;

public final class KeepScreenOnCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BitmovinPlayerActivity activity;
    public final State flag;

    public KeepScreenOnCoroutine(BitmovinPlayerActivity activity, State observableState, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.flag = observableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Both captured values are passed to the copy, so every run acts on the same activity and
        // the same state.
        return new KeepScreenOnCoroutine(this.activity, this.flag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        KeepScreenOnCoroutine keepScreenOnCoroutine = (KeepScreenOnCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        keepScreenOnCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(p0);
        State observableState = this.flag;
        int i = BitmovinPlayerActivity.defaultCode;
        // The state must hold a Boolean: a null value throws NullPointerException when unboxed,
        // and any other type throws ClassCastException.
        boolean booleanValue = ((Boolean) observableState.getValue()).booleanValue();
        BitmovinPlayerActivity bitmovinPlayerActivity = this.activity;
        // 128 is FLAG_KEEP_SCREEN_ON.
        if (booleanValue) {
            // Adding a flag that is already set, or clearing one that is not, leaves the window
            // unchanged, so repeated runs with the same value have no extra effect.
            bitmovinPlayerActivity.getWindow().addFlags(128);
        } else {
            bitmovinPlayerActivity.getWindow().clearFlags(128);
        }
        return Unit.INSTANCE;
    }
}
