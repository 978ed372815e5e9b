/*
 * Two-argument suspend action that calls reload on its ContentDataSource each time it is invoked.
 * invoke builds a new instance through create, runs its body at once and returns Unit, so it never
 * suspends.
 */
package app.prefetch;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReloadListAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContentDataSource repository;

    public ReloadListAction(ContentDataSource dataSource, Continuation continuation) {
        super(2, continuation);
        this.repository = dataSource;
    }

    public final Object invokeSuspend(Object o) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(o);
        // Runs only after throwOnFailure, so a failed Result input skips the reload.
        this.repository.reload();
        return Unit.INSTANCE;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ReloadListAction(this.repository, continuation);
    }

    public final Object invoke(Object value, Object completion) {
        // The value must be a List or null, otherwise the cast throws ClassCastException; create
        // keeps only the repository.
        ReloadListAction reloadListAction = (ReloadListAction) create((List) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        reloadListAction.invokeSuspend(unit);
        return unit;
    }
}
