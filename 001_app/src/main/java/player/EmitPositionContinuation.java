/*
 * Resumption state for DiscoveryCollector.emit: the label and resume value are kept here, and
 * resuming calls emit on the same collector with this object.
 */
package player;

import app.discovery.DiscoveryCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitPositionContinuation extends ContinuationImpl {
    public int label;
    public final DiscoveryCollector collector;
    public Object result;

    public EmitPositionContinuation(DiscoveryCollector collector, Continuation cont) {
        super(cont);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
