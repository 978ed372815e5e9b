/*
 * Saves the label and resume value of a suspended DiscoveryCollector.emit call and, when resumed,
 * calls emit on that collector with itself.
 */
package player;

import app.discovery.DiscoveryCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitSubtitleContinuation extends ContinuationImpl {
    public int label;
    public final DiscoveryCollector collector;
    public Object result;

    public EmitSubtitleContinuation(DiscoveryCollector collector, Continuation cont) {
        super(cont);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // With the sign bit set, emit continues from label using this object rather than a new
        // one.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
