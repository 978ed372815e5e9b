/*
 * Collector that writes each incoming EpisodesAndCount into the ModuleViewState flow that
 * PlayAction.containerStates holds for one container. It replaces items, count and hasMore and
 * keeps container, template, item type title and refresh flag.
 */
package container;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import kotlin.coroutines.Continuation;

import app.search.ModuleViewState;

import app1001.common.domain.model.cms.Container;

import paging.EpisodesAndCount;

import kotlin.Unit;

import java.util.List;

public final class ContainerStateCollector implements FlowCollector {
    public final PlayAction this$0;
    public final Container $container;

    public ContainerStateCollector(PlayAction playAction, Container container) {
        this.this$0 = playAction;
        this.$container = container;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        EpisodesAndCount episodes = (EpisodesAndCount) value;
        // A container with no entry is skipped; a stored flow that is not a MutableStateFlow fails
        // the cast.
        StateFlow flow = (StateFlow) this.this$0.containerStates.get(this.$container);
        if (flow != null) {
            MutableStateFlow mutable;
            Object previous;
            ModuleViewState viewState;
            List items;
            boolean hasMore;
            // If compareAndSet fails because another writer changed the value, the loop rebuilds
            // from the fresh value. Both boolean slots are set to false, and count goes into the
            // offset slot.
            do {
                mutable = (MutableStateFlow) flow;
                previous = mutable.getValue();
                viewState = (ModuleViewState) previous;
                items = episodes.items;
                hasMore = episodes.hasMore;
            } while (!mutable.compareAndSet(previous, viewState.copy(viewState.getContainer(), viewState.getTemplate(), items, false, false, episodes.count, hasMore, viewState.getItemTypeTitle(), viewState.isRefreshing())));
        }
        return Unit.INSTANCE;
    }
}
