/*
 * Draws the body of a container page from a PlayAction view model. ContainerContent collects the
 * model's uiState, listState and gridColumns flows as lifecycle-aware State and works out content
 * padding. It then picks one output in priority order: an error banner with retry when
 * backendError is set, a paged grid when there is exactly one container and its template is Grid,
 * a LazyColumn of ContainerListContent for any other non-empty list, or a message when the state
 * is empty or there are no containers. The restart scope is given a ContainerContentUpdate holding
 * the resolved arguments.
 */
package container;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsetsHolder;
import androidx.compose.foundation.layout.WindowInsetsKt;

import messages.MessageText;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;

import kotlinx.coroutines.flow.StateFlow;

import modules.ContainerListContent;

import callbacks.EventCallback;

import androidx.compose.foundation.lazy.LazyDslKt;

import state.ContainerUiState;

import app1001.common.domain.model.cms.Container;

import androidx.compose.runtime.Composer;

import kotlin.collections.CollectionsKt;

import androidx.lifecycle.compose.FlowExtKt;

import errors.ErrorBanner;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

import kotlin.jvm.functions.Function2;

import tv.app1001.android.R;

public abstract class ContainerScreen {

    public static final void ContainerContent(PlayAction viewModel, Function1 onNavigate, Function1 onPlayItem, Function0 onRetry, Function1 onFavouriteToggle, Function2 onHeroAction, String searchQuery, Function0 onGlobalSearch, Function2 onSelectedItems, Composer composer, int changedFlags, int defaultFlags) {
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(1804772541);
        Function0 retry;
        // Bit 8 of defaultFlags means the caller omitted onRetry, so ContainerLambdas.defaultRetry
        // stands in.
        if ((defaultFlags & 8) != 0) {
            retry = ContainerLambdas.defaultRetry;
        } else {
            retry = onRetry;
        }
        String query;
        // Bit 0x40 means searchQuery was omitted; the resulting empty query later selects the
        // noContent message instead of noResultsFound.
        if ((defaultFlags & 0x40) != 0) {
            query = "";
        } else {
            query = searchQuery;
        }
        // Each flow is collected as State and read through getValue below, so a new uiState,
        // listState or gridColumns value causes recomposition.
        State collectAsStateWithLifecycle = FlowExtKt.collectAsStateWithLifecycle(viewModel.uiState(), (androidx.lifecycle.LifecycleOwner) null, null, null, composerImpl, 0, 7);
        State collectAsStateWithLifecycle2 = FlowExtKt.collectAsStateWithLifecycle(viewModel.listState, (androidx.lifecycle.LifecycleOwner) null, null, null, composerImpl, 0, 7);
        // Lets child composables send events to the view model through processEvent; any event
        // that is not a ContainerEvent fails the cast.
        Function1 eventForwarder = event -> { viewModel.processEvent((ContainerEvent) event); return Unit.INSTANCE; };
        State collectAsStateWithLifecycle3 = FlowExtKt.collectAsStateWithLifecycle(viewModel.gridColumns, (androidx.lifecycle.LifecycleOwner) null, null, null, composerImpl, 0, 7);
        composerImpl.startReplaceGroup(-1955460000);
        // With insets applied, the padding follows the system bars; the bottom always keeps 94 extra.
        PaddingValues contentPadding;
        if (((ContainerUiState) collectAsStateWithLifecycle.getValue()).applyInsets) {
            WindowInsetsHolder attachState = WindowInsetsHolder.Companion.current(composerImpl, 0);
            CompositionLocal localDensity = CompositionLocalsKt.getLocalDensity();
            Density density = (Density) composerImpl.consume(localDensity);
            // getBottom gives pixels, so dividing by density yields dp before the 94 is added; for
            // example, a 48 px bar at density 2.0 gives 24 + 94 = 118 dp, which becomes round(118
            // * 2.0) = 236 px.
            float bottom = attachState.getSystemBars().getBottom(density) / density.getDensity() + 94;
            WindowInsetsHolder topAttachState = WindowInsetsHolder.Companion.current(composerImpl, 0);
            Density topDensity = (Density) composerImpl.consume(localDensity);
            contentPadding = WindowInsetsKt.asPaddingValues(WindowInsetsKt.WindowInsets(0, topAttachState.getSystemBars().getTop(topDensity), 0, Math.round(bottom * topDensity.getDensity())), topDensity);
        } else {
            Density density = (Density) composerImpl.consume(CompositionLocalsKt.getLocalDensity());
            // Without insets only the 94 dp bottom gap remains and the top is 0; at density 3.0
            // the bottom is round(282.0) = 282 px.
            contentPadding = WindowInsetsKt.asPaddingValues(WindowInsetsKt.WindowInsets(0, 0, 0, Math.round(94 * density.getDensity())), density);
        }
        composerImpl.endReplaceGroup();
        // A backend error takes precedence over every other state, even when containers are
        // present.
        if (((ContainerUiState) collectAsStateWithLifecycle.getValue()).backendError) {
            composerImpl.startReplaceGroup(-489391796);
            ErrorBanner.display(StringResources_androidKt.stringResource(R.string.error_no_backend, composerImpl, 0), null, retry, composerImpl, changedFlags >> 3 & 0x380);
            composerImpl.endReplaceGroup();
        } else {
            List containers;
            // The assignment inside the condition means containers is read only when the UI state
            // is not empty; failing either check sends the page to the message branch.
            if (!((ContainerUiState) collectAsStateWithLifecycle.getValue()).empty && !(containers = viewModel.containers).isEmpty()) {
                composerImpl.startReplaceGroup(-488913838);
                // Only a lone Grid container gets the paged grid; a single non-Grid container, or
                // several containers of any template, go to the LazyColumn.
                if (containers.size() == 1 && ((Container) CollectionsKt.first(containers)).getTemplate() instanceof Container.Template.Grid) {
                    composerImpl.startReplaceGroup(-488826325);
                    // Takes the first value in pagingSources; CollectionsKt.first throws
                    // NoSuchElementException if the map has no values.
                    StateFlow pager = (StateFlow) CollectionsKt.first((Iterable) viewModel.pagingSources.values());
                    composerImpl.startReplaceGroup(-1955425235);
                    // The EventCallback is kept across recompositions and rebuilt only when the
                    // composer reports that eventForwarder changed or nothing has been remembered
                    // yet.
                    boolean forwarderChanged = composerImpl.changed(eventForwarder);
                    Object remembered = composerImpl.rememberedValue();
                    if (forwarderChanged || remembered == Composer.Companion.getEmpty()) {
                        remembered = new EventCallback(eventForwarder, 14);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    Function2 eventCallback = (Function2) remembered;
                    composerImpl.endReplaceGroup();
                    // gridColumns is read here as an int column count, and the grid receives the
                    // same padding as the list.
                    ContainerGrid.render(contentPadding, pager, eventCallback, onNavigate, ((Number) collectAsStateWithLifecycle3.getValue()).intValue(), composerImpl, changedFlags << 6 & 0x1c00 | 0x30040);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-488359527);
                    // ContainerListContent receives the listState and gridColumns State objects
                    // themselves, not their current values.
                    LazyDslKt.LazyColumn(null, null, contentPadding, false, null, null, null, false, null,
                            new ContainerListContent(viewModel, onNavigate, onPlayItem, onFavouriteToggle, onHeroAction, onGlobalSearch, onSelectedItems, collectAsStateWithLifecycle3, collectAsStateWithLifecycle2), composerImpl, 0, 507);
                    composerImpl.endReplaceGroup();
                }
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-489216119);
                // With query "" the generic noContent string is shown; with a query such as
                // "cats", noResultsFound is formatted with that text.
                if (query.length() == 0) {
                    composerImpl.startReplaceGroup(-489190358);
                    MessageText.display(StringResources_androidKt.stringResource(R.string.noContent, composerImpl, 0), composerImpl, 0);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-489078882);
                    MessageText.display(StringResources_androidKt.stringResource(R.string.noResultsFound, new Object[]{query}, composerImpl, 0), composerImpl, 0);
                    composerImpl.endReplaceGroup();
                }
                composerImpl.endReplaceGroup();
            }
        }
        // When a restart scope is returned, it receives the resolved retry and query rather than
        // the raw, possibly defaulted arguments.
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ContainerContentUpdate(viewModel, onNavigate, onPlayItem, retry, onFavouriteToggle, onHeroAction, query, onGlobalSearch, onSelectedItems, changedFlags, defaultFlags));
        }
    }
}
