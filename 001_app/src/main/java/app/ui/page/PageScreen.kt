/*
 * Shows one CMS page as a column: an optional search header, a message when a banner link failed,
 * then the page's containers. The content comes through produceState, either the given page at
 * once or a remote load by its id. The attempt counter lets the error banner's retry restart that
 * load. Loaded containers feed a view model keyed by page id, and clicks go back out through the
 * callbacks and the two click handlers, which share the navigator.
 */
package app.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import app.feature.actions.AssetClickHandler
import app.feature.actions.ContainerClickHandler
import app.navigation.AppNavigator
import app.prefetch.ContentDataSource
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import container.ContainerEvent
import container.ContainerScreen
import container.PlayAction
import container.ViewModelFactory
import consent.ConsentStatus
import consent.ConsentUiState
import di.ContainerViewModelProvider
import errors.ErrorBanner
import kotlinx.coroutines.flow.StateFlow
import theme.Dimens
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * A top-level CMS page ("page/{pageId}"): its containers with their assets (ContainerContent over
 * the page's PlayAction). A page that came without containers (a menu entry) is loaded by its id
 * first. An asset opens with [onAssetClick], a content discovery button through AssetClickHandler
 * (tracked, then its page), a banner through ContainerClickHandler (tracked, then its link; a link
 * that fails shows a message), a container's "See all" with [onSeeAllClick]. When [isSearchEnabled],
 * a header above them holds the search action ([onHeaderAction]).
 */
@Composable
fun PageScreen(
    authStateFlow: StateFlow<*>,
    userSubscriptionTypeFlow: StateFlow<*>,
    onAssetClick: (Asset) -> Unit,
    onPlay: (Asset) -> Unit,
    onHeaderAction: () -> Unit,
    onPageOpened: (String) -> Unit,
    onSeeAllClick: (Container) -> Unit,
    isSearchEnabled: Boolean,
    onPageEvent: (Any) -> Unit,
    onUpPress: () -> Unit,
    onOpenRoute: (String) -> Unit,
    onSubscriptionClose: () -> Unit,
    onNestedRoute: (String) -> Unit,
    headerLogoUrl: String,
    page: Page,
    navigator: AppNavigator,
    navGraph: NavGraphBuilder,
) {
    // Looked up on each composition; it supplies the content data source and the container
    // view-model provider used below.
    val component = activityComponent()
    // Handed to ContainerClickHandler, which may write a failed link into it; it is read back
    // above the containers.
    val linkError = remember { mutableStateOf(ConsentUiState()) }
    val context = LocalContext.current
    // Bumped by the error banner's retry; as a produceState key, each change restarts the load.
    var attempt by remember { mutableIntStateOf(0) }
    // A page that already has containers counts as a success from the start and never loads. A
    // page without them starts at null, which shows nothing under the header.
    val loaded by produceState(if (page.containers.isNotEmpty()) Result.success(page) else null, page.id, attempt) {
        if (page.containers.isEmpty()) {
            // Clears the previous result first, so on a retry the error banner goes away while the
            // new load runs.
            value = null
            // The remote result becomes the value, success or failure; a failure shows the error
            // banner below.
            value = (component.component.contentDataSourceProvider.get() as ContentDataSource)
                .remoteSource.getCollection(page.id)
        }
    }
    // Tagged with the page id, so each page's column can be told apart.
    Column(modifier = Modifier.fillMaxSize().background(LocalAppColors.current.background).testTag("page_${page.id}")) {
        if (isSearchEnabled) {
            PageHeader(onHeaderAction)
        }
        // Copied to a local so the null check below carries over into stringResource.
        val message = linkError.value.message
        if (linkError.value.status == ConsentStatus.Error && message != null) {
            Text(stringResource(message), color = LocalAppColors.current.accent, modifier = Modifier.padding(Dimens.horizontalPadding))
        }
        // While the load is pending, the column stops after the header and any link message.
        val result = loaded ?: return@Column
        result.onSuccess { content ->
            val provider = component.containerViewModelProvider.get() as ContainerViewModelProvider
            // The key gives each page its own view model. The factory, with these containers, runs
            // only when no view model under that key exists yet, so later content does not replace
            // it.
            val viewModel: PlayAction = viewModel(key = "page_${page.id}", factory = ViewModelFactory(0, provider, content.containers))
            // Kept across recompositions and rebuilt only when the navigator changes.
            val onDiscoveryClick = remember(navigator) { AssetClickHandler(0, null, navigator) }
            // Gets linkError and the context, so a failed link shows as the message at the top of
            // this page.
            val onBannerClick = remember(navigator) { ContainerClickHandler(navGraph, navigator, linkError, context) }
            // The first callback routes by type: a Container opens its See all, an Asset opens,
            // and anything else is ignored. Retry goes to the view model as ContainerEvent.Retry,
            // and a banner click passes the container and its position on.
            ContainerScreen.ContainerContent(
                viewModel,
                { target: Any? ->
                    when (target) {
                        is Container -> onSeeAllClick(target)
                        is Asset -> onAssetClick(target)
                    }
                },
                { asset: Any? -> onPlay(asset as Asset) },
                { viewModel.processEvent(ContainerEvent.Retry) },
                { _: Any? -> },
                { container: Any?, position: Any? -> onBannerClick(container as Container, position as Int) },
                "",
                {},
                onDiscoveryClick,
                currentComposer,
                0,
                0,
            )
        }.onFailure {
            // Retry increments attempt, which restarts the produceState load above.
            ErrorBanner.display(stringResource(R.string.error_no_backend), null) { attempt++ }
        }
    }
}

/** The page's header: its search action, which calls [onSearch]. */
@Composable
private fun PageHeader(onSearch: () -> Unit) {
    // Search sits at the row's end, inset by half the page's horizontal padding.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.horizontalPadding / 2),
        horizontalArrangement = Arrangement.End,
    ) {
        // The test tag lets UI tests find and press the search action.
        IconButton(onClick = onSearch, modifier = Modifier.testTag("page_header_search")) {
            Icon(Icons.Filled.Search, contentDescription = stringResource(R.string.search), tint = LocalAppColors.current.textPrimary)
        }
    }
}
