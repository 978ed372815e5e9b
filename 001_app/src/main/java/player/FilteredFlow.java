/*
 * Flow adapter that routes each upstream value through a PlayerStateCollector bound to the view
 * model before it reaches the downstream collector. The kind given at construction picks the
 * collector variant, and all collection runs inside the upstream's own collect call. Each collect
 * builds a new PlayerStateCollector, and this class keeps no state between calls.
 */
package player;

import app.player.PlayerViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the upstream flow through a PlayerStateCollector of the given kind.
 */
@SuppressWarnings("ConstantConditions")
public final class FilteredFlow implements Flow {

	public final int kind;
	public final Flow upstream;
	public final PlayerViewModel transform;

	public FilteredFlow(Flow upstreamFlow, PlayerViewModel viewModel, int kind) {
		this.kind = kind;
		this.upstream = upstreamFlow;
		this.transform = viewModel;
	}

	@Override
	public final Object collect(final FlowCollector collector, final Continuation cont) {
		Object result = null;
		// Flow kind maps to collector kind as 0 to 2, 1 to 3, 2 to 5, 3 to 7, 4 to 8, and any
		// other value, such as 5 or -1, to 9.
		switch (this.kind) {
			default: {
				final var filterCollector = new PlayerStateCollector(collector, this.transform, 9);
				result = this.upstream.collect(filterCollector, cont);
				// When the upstream finishes without suspending, its return value is replaced by
				// Unit; a COROUTINE_SUSPENDED marker is passed back unchanged so the caller
				// suspends too.
				if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
					return Unit.INSTANCE;
				}
				return result;
			}
			case 4: {
				final var filterCollector = new PlayerStateCollector(collector, this.transform, 8);
				result = this.upstream.collect(filterCollector, cont);
				if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
					return Unit.INSTANCE;
				}
				return result;
			}
			case 3: {
				final var filterCollector2 = new PlayerStateCollector(collector, this.transform, 7);
				result = this.upstream.collect(filterCollector2, cont);
				if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
					return Unit.INSTANCE;
				}
				return result;
			}
			case 2: {
				final var filterCollector = new PlayerStateCollector(collector, this.transform, 5);
				result = this.upstream.collect(filterCollector, cont);
				if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
					return Unit.INSTANCE;
				}
				return result;
			}
			case 1: {
				final var filterCollector = new PlayerStateCollector(collector, this.transform, 3);
				result = this.upstream.collect(filterCollector, cont);
				if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
					return Unit.INSTANCE;
				}
				return result;
			}
			case 0: {
				final var filterCollector = new PlayerStateCollector(collector, this.transform, 2);
				result = this.upstream.collect(filterCollector, cont);
				if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
					return Unit.INSTANCE;
				}
				return result;
			}
		}
	}
}
