/*
 * Three-argument suspend lambda bound to a PlayAction and one Container that settles that
 * container's ModuleViewState when run. It keeps items, offset and hasMorePage, clears the fourth
 * copy argument, and sets the fifth to whether the item list is empty.
 */
package container;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.search.ModuleViewState;

import app1001.common.domain.model.cms.Container;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class ContainerStateUpdater extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final PlayAction $this_collectAndUpdateModules;
    public final Container $container;

    public ContainerStateUpdater(PlayAction playAction, Container container, Continuation continuation) {
        super(3, continuation);
        this.$this_collectAndUpdateModules = playAction;
        this.$container = container;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        FlowCollector flowCollector = (FlowCollector) obj;
        Throwable th = (Throwable) obj2;
        Continuation next = (Continuation) obj3;
        // Builds a fresh instance on the given continuation and runs its body at once, returning
        // Unit rather than a suspension marker.
        ContainerStateUpdater updater = new ContainerStateUpdater(this.$this_collectAndUpdateModules, this.$container, next);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here before any state is touched.
        ResultKt.throwOnFailure(result);
        // If containerStates has no flow for this container, nothing is updated.
        StateFlow flow = (StateFlow) this.$this_collectAndUpdateModules.containerStates.get(this.$container);
        if (flow != null) {
            MutableStateFlow mutable;
            Object previous;
            ModuleViewState viewState;
            // Retries until compareAndSet succeeds, so a concurrently written value is rebuilt
            // rather than overwritten. For example, an item list of size 0 sets the fifth argument
            // to true, and three items set it to false.
            do {
                mutable = (MutableStateFlow) flow;
                previous = mutable.getValue();
                viewState = (ModuleViewState) previous;
            } while (!mutable.compareAndSet(previous, viewState.copy(viewState.getContainer(), viewState.getTemplate(), viewState.getItems(), false, viewState.getItems().isEmpty(), viewState.getOffset(), viewState.getHasMorePage(), viewState.getItemTypeTitle(), viewState.isRefreshing())));
        }
        return Unit.INSTANCE;
    }
}
