/*
 * The continuation used when PlayerStateCollector.emit suspends. On resume it stores the result,
 * sets the sign bit of label, and calls emit again with a null value and this continuation.
 */
package app.player;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import player.PlayerStateCollector;

public final class FlowEmitContinuation extends ContinuationImpl {
    public final PlayerStateCollector flow;
    public Object result;
    public int label;

    public FlowEmitContinuation(PlayerStateCollector PlayerStateCollector, Continuation continuation2) {
        super(continuation2);
        this.flow = PlayerStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        this.result = p0;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
