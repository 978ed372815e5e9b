/*
 * Flow adapter over a shared flow that passes each value through a PlayerStateCollector bound to
 * the view model, with kind selecting the collector variant. Downstream delivery happens inside
 * the upstream collect call.
 */
package player;

import app.player.PlayerViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;

/**
 * Collects the upstream shared flow through a PlayerStateCollector of the given kind.
 * The upstream never completes, so collection always reports suspension.
 */
@SuppressWarnings("ConstantConditions")
public final class MappedFlow implements Flow {

	public final int kind;
	public final SharedFlow upstream;
	public final PlayerViewModel transform;

	public MappedFlow(SharedFlow upstreamFlow, PlayerViewModel viewModel, int kind) {
		this.kind = kind;
		this.upstream = upstreamFlow;
		this.transform = viewModel;
	}

	@Override
	public final Object collect(final FlowCollector collector, final Continuation cont) {
		// Kind maps to collector kind as 0 to 0, 1 to 1, 2 to 6, and anything else, for example 3,
		// to 10.
		switch (this.kind) {
			default: {
				final var downstream = new PlayerStateCollector(collector, this.transform, 10);
				this.upstream.collect(downstream, cont);
				break;
			}
			case 2: {
				final var downstream = new PlayerStateCollector(collector, this.transform, 6);
				this.upstream.collect(downstream, cont);
				break;
			}
			case 1: {
				final var downstream = new PlayerStateCollector(collector, this.transform, 1);
				this.upstream.collect(downstream, cont);
				break;
			}
			case 0: {
				final var downstream = new PlayerStateCollector(collector, this.transform, 0);
				this.upstream.collect(downstream, cont);
				break;
			}
		}
		// Whatever upstream collect returns is discarded, and this method reports suspension to
		// its caller in every case.
		return CoroutineSingletons.COROUTINE_SUSPENDED;
	}
}
