/*
 * Stores the label and resume value of a suspended StateCollector.applyTrailer call and re-enters
 * applyTrailer on the saved source when resumed.
 */
package player;

import app1001.mobile.state.StateCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for StateCollector.applyTrailer.
 */
@SuppressWarnings("ConstantConditions")
public final class CommandContinuation extends ContinuationImpl {
	public final StateCollector source;
	public int label;
	public Object result;

	public CommandContinuation(StateCollector state, Continuation cont) {
		super(cont);
		this.source = state;
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		this.result = result;
		// The sign bit tells applyTrailer to reuse this object instead of building a new one.
		this.label |= Integer.MIN_VALUE;
		return this.source.applyTrailer(null, this);
	}
}
