/*
 * Keeps label and result for a suspended PlayerStateCollector.emit call, then calls emit with
 * itself on resumption.
 */
package player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitLiveContinuation extends ContinuationImpl {
    public int label;
    public final PlayerStateCollector collector;
    public Object result;

    public EmitLiveContinuation(PlayerStateCollector collector, Continuation cont) {
        super(cont);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit makes emit reuse this object and jump to the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
