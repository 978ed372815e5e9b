/*
 * Suspendable lambda that, for one media asset, either launches a StarzplayConfigLoader or
 * replaces the player state with cue points built from the asset. create copies asset and player
 * into a new instance and ignores its first argument, while invoke runs the body and always
 * returns Unit.
 */
package player;

import app1001.common.domain.model.MediaAsset;
import app1001.common.domain.model.subscription.PremiumContentType;

import app.player2.PlayerViewState;

import androidx.lifecycle.ViewModelKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PremiumStateUpdater extends SuspendLambda implements Function2 {

    public final MediaAsset asset;
    public final BaseBitmovinPlayer player;

    public PremiumStateUpdater(final MediaAsset media, final BaseBitmovinPlayer bp, final Continuation cont) {
        super(2, cont);
        this.asset = media;
        this.player = bp;
    }

    @Override
    public final Continuation create(final Object obj, final Continuation cont) {
        return new PremiumStateUpdater(this.asset, this.player, cont);
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        final var continuation = (PremiumStateUpdater)create((CoroutineScope)obj, (Continuation)obj2);
        final Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PremiumContentType premiumContentType;
        // A null asset, or one with no premium content type, counts as false and falls to the
        // cue-point branch, where buildCuePoints receives that asset even when it is null.
        final boolean isStarzPlay = this.asset != null
                && (premiumContentType = asset.getPremiumContentType()) != null && premiumContentType.isStarzplay();

        if (isStarzPlay) {
            // The current view state is read once and its isLiveContent flag passed alongside it;
            // the loader runs in the player's viewModelScope, and this body returns without
            // waiting for it.
            final MutableStateFlow sessionState = (MutableStateFlow) this.player.getSessionState().flow;
            final PlayerViewState playerViewState = (PlayerViewState) sessionState.getValue();

            CoroutineScope scope = ViewModelKt.getViewModelScope(this.player);
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new StarzplayConfigLoader(this.player, playerViewState,
                            playerViewState.isLiveContent, (Continuation) null));
        } else {
            MutableStateFlow stateFlow;
            Object cmp;
            // The stored value comes from buildCuePoints alone, not from the value read, so the
            // loop only retries, calling buildCuePoints again, when another writer changes the
            // holder between read and swap.
            do {
                stateFlow = player.playerStateHolder;
                cmp = stateFlow.getValue();
                PlayerState state = (PlayerState) cmp;
            } while (!(stateFlow.compareAndSet(cmp, player.buildCuePoints(asset))));
        }

        return Unit.INSTANCE;
    }
}
