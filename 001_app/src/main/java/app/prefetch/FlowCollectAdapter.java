/*
 * Wraps the downstream collector of every collect call in a MappingCollector or a
 * DiscoveryFlowCollector, then hands that wrapper to the upstream flow's collect. The wrapper
 * class and its integer code both come from kind. kind is fixed at construction, so each adapter
 * always applies the same wrapper.
 */
package app.prefetch;

import app.collectors.MappingCollector;
import app.discovery.DiscoveryFlowCollector;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectAdapter implements Flow {
    // Selects which collector wraps the downstream collector
    public final int kind;
    /**
     * Cast to We.t0_2 on every collect, so an upstream of another class fails with
     * ClassCastException when collected, not when the adapter is built.
     */
    public final We.Z_2 upstream;

    public FlowCollectAdapter(We.Z_2 upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Kinds 0 to 5 give MappingCollector codes 12, 14, 16, 17, 20 and 28. Kinds 6 to 12 give
        // DiscoveryFlowCollector codes 4, 5, 14, 20, 23, 24 and 25. For example, kind 7 wraps with
        // code 5.
        switch (kind) {
            case 0:
                // Every branch passes back the upstream return value, suspended marker or not.
                return ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 12), continuation);
            case 1:
                return ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 14), continuation);
            case 2:
                return ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 16), continuation);
            case 3:
                return ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 17), continuation);
            case 4:
                return ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 20), continuation);
            case 5:
                return ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 28), continuation);
            case 6:
                return ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 4), continuation);
            case 7:
                return ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 5), continuation);
            case 8:
                return ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 14), continuation);
            case 9:
                return ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 20), continuation);
            case 10:
                return ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 23), continuation);
            case 11:
                return ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 24), continuation);
            case 12:
                return ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 25), continuation);
            // Any other kind, including negative values and 13 or more, lands here and uses
            // DiscoveryFlowCollector code 29.
            default:
                return ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 29), continuation);
        }
    }
}
