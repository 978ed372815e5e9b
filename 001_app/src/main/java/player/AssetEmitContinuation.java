/*
 * Saves the label and resume value of a suspended DiscoveryCollector.emit call, then on resumption
 * calls emit on the same collector with itself.
 */
package player;

import app.discovery.DiscoveryCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for DiscoveryCollector.emit.
 */
@SuppressWarnings("ConstantConditions")
public final class AssetEmitContinuation extends ContinuationImpl {
    public int label;
    public final DiscoveryCollector collector;
    public Object result;

    public AssetEmitContinuation(DiscoveryCollector collector, Continuation cont) {
        super(cont);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit tells emit to reuse this object and continue from label.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
