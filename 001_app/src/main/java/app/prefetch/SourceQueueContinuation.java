/*
 * Resumes a suspended EnvironmentHolder.queueSource call with null and this frame. It hands back
 * whatever that call returns, the suspension marker included, without Result boxing.
 */
package app.prefetch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceQueueContinuation extends ContinuationImpl {
    public final EnvironmentHolder source;
    public int label;
    public Object result;

    public SourceQueueContinuation(EnvironmentHolder source, ContinuationImpl completion) {
        super(completion);
        this.source = source;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.queueSource(null, this);
    }
}
