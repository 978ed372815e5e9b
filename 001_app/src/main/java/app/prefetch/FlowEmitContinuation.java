/*
 * Resumes a suspended MappingCollector.emit call: it stores the resume value, flags the label, and
 * calls emit again on the same collector with itself as the continuation.
 */
package app.prefetch;

import app.collectors.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public final MappingCollector flow;
    public int label;
    public Object result;

    public FlowEmitContinuation(MappingCollector flowCollector, Continuation continuation) {
        super(continuation);
        this.flow = flowCollector;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit((Object) null, this);
    }
}
