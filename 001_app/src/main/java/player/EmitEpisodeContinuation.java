/*
 * Continuation object for PlayerStateCollector.emit; on resumption it records the incoming result
 * and invokes emit on its collector with itself.
 */
package player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitEpisodeContinuation extends ContinuationImpl {
    public int label;
    public final PlayerStateCollector collector;
    public Object result;

    public EmitEpisodeContinuation(PlayerStateCollector collector, Continuation cont) {
        super(cont);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit separates this resumption from a fresh emit call, which would allocate its
        // own continuation.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
