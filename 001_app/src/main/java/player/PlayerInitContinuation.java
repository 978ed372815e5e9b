/*
 * Saves the label and resume value of a suspended BaseBitmovinPlayer.runSafely call and re-enters
 * runSafely on the stored player with itself.
 */
package player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for BaseBitmovinPlayer.runSafely.
 */
@SuppressWarnings("ConstantConditions")
public final class PlayerInitContinuation extends ContinuationImpl {
    public int label;
    public final BaseBitmovinPlayer player;
    public Object result;

    public PlayerInitContinuation(BaseBitmovinPlayer player, ContinuationImpl cont) {
        super(cont);
        this.player = player;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit tells runSafely to reuse this object and continue from label.
        this.label |= Integer.MIN_VALUE;
        return this.player.runSafely(this);
    }
}
