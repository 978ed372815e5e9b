/*
 * A coroutine body that, on its single run, sets the activity's updateInProgress state flow to
 * true and then completes without suspending. invoke builds a fresh copy bound to the given
 * continuation, runs it, and returns Unit.
 */
package app.di;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import mobile.app.Mobile1001Activity;

public final class ActivityFlagWaiter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Mobile1001Activity activity;

    public ActivityFlagWaiter(Mobile1001Activity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ActivityFlagWaiter(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ActivityFlagWaiter activityFlagWaiter = (ActivityFlagWaiter) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        activityFlagWaiter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows when the coroutine was resumed with a failed result, so in that
        // case the flag is never touched.
        ResultKt.throwOnFailure(obj);
        // Atomically set the flag to true.
        MutableStateFlow updateInProgress = activity.updateInProgress;
        Object previous;
        // compareAndSet succeeds only if the value still equals the one just read, so a concurrent
        // write makes the loop read and try again; whatever the value was before, it ends as true.
        do {
            previous = updateInProgress.getValue();
            ((Boolean) previous).booleanValue();
        } while (!updateInProgress.compareAndSet(previous, Boolean.TRUE));
        return Unit.INSTANCE;
    }
}
