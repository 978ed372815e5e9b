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
        switch (kind) {
            // Kinds 0 to 5 use MappingCollector. The number passed along differs per kind: 12, 14,
            // 16, 17, 20, 28.
            case 0:
                ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 12), continuation);
                // The upstream return value is dropped. Every branch reports the suspended marker.
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 1:
                ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 14), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 2:
                ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 16), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 3:
                ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 17), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 4:
                ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 20), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 5:
                ((We.t0_2) this.upstream).collect(new MappingCollector(collector, 28), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            // Kinds 6 to 12 use DiscoveryFlowCollector, passing 4, 5, 14, 20, 23, 24 and 25.
            case 6:
                ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 4), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 7:
                ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 5), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 8:
                ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 14), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 9:
                ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 20), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 10:
                ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 23), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 11:
                ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 24), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 12:
                ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 25), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            // Any other kind, negatives included, lands here and passes 29.
            default:
                ((We.t0_2) this.upstream).collect(new DiscoveryFlowCollector(collector, 29), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
    }
}
