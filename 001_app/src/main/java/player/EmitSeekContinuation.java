/*
 * Continuation for a suspended PlayerStateCollector.emit call that saves label and result, then
 * re-enters emit on its collector with itself.
 */
package player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitSeekContinuation extends ContinuationImpl {
    public int label;
    public final PlayerStateCollector collector;
    public Object result;

    public EmitSeekContinuation(PlayerStateCollector collector, Continuation cont) {
        super(cont);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit flags a resumed rather than fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
