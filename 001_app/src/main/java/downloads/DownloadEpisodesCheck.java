/*
 * Coroutine body that calls onEmpty when a downloaded show has no downloaded episodes left, and
 * does nothing otherwise. create copies the captured show and callback onto a new continuation,
 * and invoke runs that copy's body immediately with Unit. Each launch therefore checks the list
 * once, at the moment it starts.
 */
package downloads;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app1001.common.domain.model.download.DownloadItemShow;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function0;

public final class DownloadEpisodesCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DownloadItemShow $show;
    public final Function0<Unit> $onEmpty;

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the show is checked, so onEmpty does not run after a
        // failure.
        ResultKt.throwOnFailure(result);
        if (this.$show.getDownloadedEpisodes().isEmpty()) {
            this.$onEmpty.invoke();
        }
        return Unit.INSTANCE;
    }

    public DownloadEpisodesCheck(DownloadItemShow downloadItemShow, Function0<Unit> actionCallback, Continuation continuation2) {
        super(2, continuation2);
        this.$show = downloadItemShow;
        this.$onEmpty = actionCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new DownloadEpisodesCheck(this.$show, this.$onEmpty, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DownloadEpisodesCheck check = (DownloadEpisodesCheck) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        check.invokeSuspend(unit);
        return unit;
    }
}
