/*
 * Keeps label and result for a suspended refreshConfig call and calls refreshConfig again on the
 * stored player when resumed.
 */
package player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for BaseBitmovinPlayer.refreshConfig.
 */
@SuppressWarnings("ConstantConditions")
public final class ProcessingContinuation extends ContinuationImpl {
	public int label;
	public final BaseBitmovinPlayer player;
	public Object result;

	public ProcessingContinuation(BaseBitmovinPlayer loader, ContinuationImpl cont) {
		super(cont);
		this.player = loader;
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		this.result = result;
		// The sign bit marks a resumption, so refreshConfig reuses this object.
		this.label |= Integer.MIN_VALUE;
		return this.player.refreshConfig(this);
	}
}
