package app.prefetch;

import app.collectors.MappingCollector;
import app.discovery.DiscoveryFlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow that wraps each downstream collector before handing it upstream. kind fixes the wrapper for
 * the life of the object.
 */
public final class FlowCollectAdapter implements Flow {
    // Selects which collector wraps the downstream collector
    public final int kind;
    /**
     * Must be a We.t0_2 when collect runs, or the cast there throws ClassCastException.
     */
    public final We.Z_2 upstream;

    public FlowCollectAdapter(We.Z_2 upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result;
        switch (kind) {
            // Kinds 0 to 5 use MappingCollector. The number passed along differs per kind: 12, 14,
            // 16, 17, 20, 28.
            case 0:
                result = ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 12), continuation);
                // Every branch passes back the upstream return value, suspended marker or not.
                return result;
            case 1:
                result = ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 14), continuation);
                return result;
            case 2:
                result = ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 16), continuation);
                return result;
            case 3:
                result = ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 17), continuation);
                return result;
            case 4:
                result = ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 20), continuation);
                return result;
            case 5:
                result = ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 28), continuation);
                return result;
            // Kinds 6 to 12 use DiscoveryFlowCollector, passing 4, 5, 14, 20, 23, 24 and 25.
            case 6:
                result = ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 4), continuation);
                return result;
            case 7:
                result = ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 5), continuation);
                return result;
            case 8:
                result = ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 14), continuation);
                return result;
            case 9:
                result = ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 20), continuation);
                return result;
            case 10:
                result = ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 23), continuation);
                return result;
            case 11:
                result = ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 24), continuation);
                return result;
            case 12:
                result = ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 25), continuation);
                return result;
            // Any other kind, negatives included, lands here and passes 29.
            default:
                result = ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 29), continuation);
                return result;
        }
    }
}
