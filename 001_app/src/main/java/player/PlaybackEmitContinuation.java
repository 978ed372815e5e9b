/*
 * Keeps the label and resume value of a suspended DiscoveryCollector.emit call and passes itself
 * back to emit on the stored collector when resumed.
 */
package player;

import app.discovery.DiscoveryCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for DiscoveryCollector.emit.
 */
@SuppressWarnings("ConstantConditions")
public final class PlaybackEmitContinuation extends ContinuationImpl {
    public int label;
    public final DiscoveryCollector collector;
    public Object result;

    public PlaybackEmitContinuation(DiscoveryCollector collector, Continuation cont) {
        super(cont);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit marks this as a resumption, so emit reuses this object and
        // continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
