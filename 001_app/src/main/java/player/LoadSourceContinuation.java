/*
 * Holds a suspended refreshAuthToken call's label and resume value, plus owner and url fields not
 * assigned in this class, and resumes by calling refreshAuthToken on the stored player with
 * itself.
 */
package player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for BaseBitmovinPlayer.refreshAuthToken.
 */
@SuppressWarnings("ConstantConditions")
public final class LoadSourceContinuation extends ContinuationImpl {
    public int label;

    public final BaseBitmovinPlayer player;
    public BaseBitmovinPlayer owner;
    public String url;
    public Object result;

    public LoadSourceContinuation(BaseBitmovinPlayer player, ContinuationImpl cont) {
        super(cont);
        this.player = player;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit lets refreshAuthToken recognise this object as its own resumed
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return player.refreshAuthToken(null, this);
    }
}
