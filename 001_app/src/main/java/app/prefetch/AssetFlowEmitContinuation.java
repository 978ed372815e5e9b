/*
 * Resumes a suspended FlowSink.emit call: it records the resume value, then calls emit again on
 * the stored sink with itself as the continuation.
 */
package app.prefetch;

import app.flows.FlowSink;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AssetFlowEmitContinuation extends ContinuationImpl {
    public final FlowSink flow;
    public int label;
    public Object result;

    public AssetFlowEmitContinuation(FlowSink sink, Continuation continuation) {
        super(continuation);
        this.flow = sink;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit; the state number in the low bits is kept.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
