/*
 * Resumes a suspended EnvironmentHolder.awaitFlag call, re-entering it with false and this frame.
 */
package app.prefetch;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceFlagAwaitContinuation extends ContinuationImpl {
    public final EnvironmentHolder source;
    public int label;
    public Object result;

    public SourceFlagAwaitContinuation(EnvironmentHolder source, ContinuationImpl completion) {
        super(completion);
        this.source = source;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the frame by setting bit 31; the state number in the lower bits stays readable.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.source.awaitFlag(false, this);
        // Suspension passes straight through; a finished outcome is boxed in kotlin.Result.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }
}
