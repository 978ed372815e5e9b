package container;

import androidx.compose.foundation.layout.PaddingValues;
import layout.ViewAttachState;
import layout.ViewConfig;

import messages.MessageText;

import platform.DensityKeys;

import runtime.ComposerCompanion;
import androidx.compose.runtime.ComposerImpl;
import runtime.LocalProvider;
import androidx.compose.runtime.MutableState;
import runtime.ObservableState;
import androidx.compose.runtime.RecomposeScope;

import flow.ContainerPager;

import modules.ContainerListContent;

import callbacks.EventCallback;

import lists.ListContent;

import app.ads.tracking.EventForwarder;

import state.ContainerUiState;

import app1001.common.domain.model.cms.Container;

import androidx.compose.runtime.Composer;

import kotlin.collections.CollectionsKt;

import collect.ActionListUtilsKt;

import errors.ErrorBanner;

import resources.StringResources;

import ui.density.Density;

import functions.ActionCallback;
import functions.ValueCallback;

import java.util.List;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function2;

import tv.app1001.android.R;

public abstract class ContainerScreen {

    /**
     * Renders a container page as one of four things: an error banner, a single paged grid, a lazy
     * list, or an empty or no-results message. defaultFlags bit 8 selects the default retry, and
     * bit 0x40 selects an empty query.
     */
    public static final void ContainerContent(PlayAction viewModel, ValueCallback onNavigate, ValueCallback onPlayItem, ActionCallback onRetry, ValueCallback onFavouriteToggle, Function2 onHeroAction, String searchQuery, ActionCallback onGlobalSearch, Function2 onSelectedItems, Composer composer, int changedFlags, int defaultFlags) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1804772541);
        ActionCallback retry;
        if ((defaultFlags & 8) != 0) {
            retry = ContainerLambdas.defaultRetry;
        } else {
            retry = onRetry;
        }
        String query;
        if ((defaultFlags & 0x40) != 0) {
            query = "";
        } else {
            query = searchQuery;
        }
        // All three states are read in the body, so a change to any of them recomposes the screen.
        MutableState collectAsStateWithLifecycle = ActionListUtilsKt.collectAsState(viewModel.uiState(), composerImpl);
        ObservableState collectAsStateWithLifecycle2 = ActionListUtilsKt.collectAsState(viewModel.listState, composerImpl);
        // A new forwarder is built on every pass. The remembered callback below is rebuilt
        // whenever the composer reports that the forwarder changed.
        EventForwarder eventForwarder = new EventForwarder(1, viewModel, PlayAction.class, "processEvent", "processEvent(Lmobile/ui/modular/module/ContainerEvent;)V", 0, 6);
        ObservableState collectAsStateWithLifecycle3 = ActionListUtilsKt.collectAsState(viewModel.gridColumns, composerImpl);
        composerImpl.startReplaceGroup(-1955460000);
        // With insets applied, the padding follows the system bars; the bottom always keeps 94 extra.
        PaddingValues contentPadding;
        if (((ContainerUiState) collectAsStateWithLifecycle.getValue()).applyInsets) {
            WeakHashMap registry = ViewAttachState.registry;
            ViewAttachState attachState = ViewConfig.current(composerImpl);
            LocalProvider localDensity = DensityKeys.localDensity;
            Density density = (Density) composerImpl.consume(localDensity);
            // The bottom inset is converted to dp before 94 is added, so the padding stays in dp.
            float bottom = density.toDp(attachState.insets.getBottom(density)) + 94;
            ViewAttachState topAttachState = ViewConfig.current(composerImpl);
            Density topDensity = (Density) composerImpl.consume(localDensity);
            contentPadding = androidx.compose.foundation.layout.a_2.c(0.0F, topDensity.toDp(topAttachState.insets.getTop(topDensity)), 0.0F, bottom, 5);
        } else {
            contentPadding = androidx.compose.foundation.layout.a_2.c(0.0F, 0.0F, 0.0F, 94, 7);
        }
        composerImpl.end(false);
        // A backend error takes priority over both content and the empty message.
        if (((ContainerUiState) collectAsStateWithLifecycle.getValue()).backendError) {
            composerImpl.startReplaceGroup(-489391796);
            ErrorBanner.display(StringResources.stringResource(R.string.error_no_backend, composerImpl, 0), null, retry, composerImpl, changedFlags >> 3 & 0x380);
            composerImpl.end(false);
        } else {
            List containers;
            // Content shows only when the state is not flagged empty and the view model holds at
            // least one container. containers is assigned only once the first check passes.
            if (!((ContainerUiState) collectAsStateWithLifecycle.getValue()).empty && !(containers = viewModel.containers).isEmpty()) {
                composerImpl.startReplaceGroup(-488913838);
                // The paged grid is used only when there is exactly one container and it has a
                // grid template. Any other case uses the list.
                if (containers.size() == 1 && ((Container) CollectionsKt.first(containers)).getTemplate() instanceof Container.Template.Grid) {
                    composerImpl.startReplaceGroup(-488826325);
                    // Uses whichever paging source the values collection yields first.
                    ContainerPager pager = (ContainerPager) CollectionsKt.firstOf((Iterable) viewModel.pagingSources.values());
                    composerImpl.startReplaceGroup(-1955425235);
                    boolean forwarderChanged = composerImpl.changed(eventForwarder);
                    Object remembered = composerImpl.rememberedValue();
                    if (forwarderChanged || remembered == ComposerCompanion.empty) {
                        remembered = new EventCallback(eventForwarder, 14);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    Function2 eventCallback = (Function2) remembered;
                    composerImpl.end(false);
                    ContainerGrid.render(contentPadding, pager, eventCallback, onNavigate, ((Number) collectAsStateWithLifecycle3.getValue()).intValue(), composerImpl, changedFlags << 6 & 0x1c00 | 0x30040);
                    composerImpl.end(false);
                } else {
                    composerImpl.startReplaceGroup(-488359527);
                    ListContent.lazyColumn(null, null, contentPadding, false, null, null, null, false,
                            new ContainerListContent(viewModel, onNavigate, onPlayItem, onFavouriteToggle, onHeroAction, onGlobalSearch, onSelectedItems, collectAsStateWithLifecycle3, collectAsStateWithLifecycle2), composerImpl, 0, 251);
                    composerImpl.end(false);
                }
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(-489216119);
                // With an empty query the screen says there is no content. With a non-empty query
                // it reports no results for that query.
                if (query.length() == 0) {
                    composerImpl.startReplaceGroup(-489190358);
                    MessageText.display(StringResources.stringResource(R.string.noContent, composerImpl, 0), composerImpl, 0);
                    composerImpl.end(false);
                } else {
                    composerImpl.startReplaceGroup(-489078882);
                    MessageText.display(StringResources.formattedString(R.string.noResultsFound, new Object[]{query}, composerImpl), composerImpl, 0);
                    composerImpl.end(false);
                }
                composerImpl.end(false);
            }
        }
        RecomposeScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            // Stores the resolved retry and query rather than the raw arguments, so a restart
            // recomposes with the same defaults.
            endRestartGroup.updateBlock = new ContainerContentUpdate(viewModel, onNavigate, onPlayItem, retry, onFavouriteToggle, onHeroAction, query, onGlobalSearch, onSelectedItems, changedFlags, defaultFlags);
        }
    }
}
