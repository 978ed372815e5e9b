/*
 * Holds label and result for a PlayerStateCollector.emit call that suspended, and re-enters emit
 * with itself once the coroutine resumes.
 */
package player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitDownloadContinuation extends ContinuationImpl {
    public int label;
    public final PlayerStateCollector collector;
    public Object result;

    public EmitDownloadContinuation(PlayerStateCollector collector, Continuation cont) {
        super(cont);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // emit sees the sign bit and continues from the saved label instead of restarting.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
