/*
 * Resumes a suspended EnvironmentHolder.flagSource call with false and this frame. It returns the
 * outcome unwrapped, whether that is a finished value or the suspension marker.
 */
package app.prefetch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceFlagContinuation extends ContinuationImpl {
    public final EnvironmentHolder source;
    public int label;
    public Object result;

    public SourceFlagContinuation(EnvironmentHolder source, ContinuationImpl completion) {
        super(completion);
        this.source = source;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.flagSource(false, this);
    }
}
