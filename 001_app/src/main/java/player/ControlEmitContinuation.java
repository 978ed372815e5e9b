/*
 * Carries label and resume value for a suspended PlayerStateCollector.emit call and, when resumed,
 * re-enters emit on its collector with itself.
 */
package player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlEmitContinuation extends ContinuationImpl {
    public int label;
    public final PlayerStateCollector collector;
    public Object result;

    public ControlEmitContinuation(PlayerStateCollector collector, Continuation cont) {
        super(cont);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // With the sign bit set, emit resumes from label using this object.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
