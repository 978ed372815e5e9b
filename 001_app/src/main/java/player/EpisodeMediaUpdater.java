/*
 * Suspendable lambda that puts a media object, built from a loaded episode list and the chosen
 * episode, into the player view model's state. create stores the incoming EpisodesAndCount as
 * input on a fresh instance that shares store and episode; invokeSuspend reads that input and
 * swaps in a state copy carrying the new media.
 */
package player;

import app1001.common.domain.model.Episode;
import app1001.common.domain.model.MediaKt;

import app.episodes.EpisodesAndCount;
import app.player.PlayerViewModel;
import app.player2.PlayerViewState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class EpisodeMediaUpdater extends SuspendLambda implements Function2 {
    public final Episode episode;
    public final PlayerViewModel store;
    public Object input;

    @SuppressWarnings("ConstantConditions")
    public EpisodeMediaUpdater(final PlayerViewModel store, final Episode episode, final Continuation cont) {
        super(2, cont);
        this.store = store;
        this.episode = episode;
    }

    @Override
    public final Continuation create(final Object input, final Continuation cont) {
        var continuation = new EpisodeMediaUpdater(this.store, this.episode, cont);
        continuation.input = input;
        return continuation;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        // The body's return value is dropped and Unit is returned, so invoke always reports
        // completion.
        var continuation = (EpisodeMediaUpdater) this.create((EpisodesAndCount) obj, (Continuation) obj2);
        var unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        final EpisodesAndCount episodesAndCount = (EpisodesAndCount) this.input;

        final PlayerViewModel store = this.store;
        MutableStateFlow stateFlow;
        Object current;
        Object copy;
        // Read-copy-compare loop: if another coroutine stores state B after this one read A,
        // compareAndSet(A, copy) fails and the next pass copies B, so that writer's change is
        // kept. createMedia runs again on each retry, and the loop ends only once a copy is stored
        // against the value it was built from.
        do {
            stateFlow = store.state;
            current = stateFlow.getValue();
            copy = PlayerViewState.copy(
                    (PlayerViewState) current, 0, 0, 0, false, false, null, 0, 0,
                    null, null, 0, null, 0, null, false, false, false,
                    false, 0, false, false, false, false, false, 0.0,
                    0, null, null, null, null, null, false,
                    MediaKt.createMedia(episodesAndCount.episodes, episode),
                    null, null, false, false, null, null, false,
                    0.0f, null, null, -1, 2097135
            );
        } while (!stateFlow.compareAndSet(current, copy));
        return Unit.INSTANCE;
    }
}
