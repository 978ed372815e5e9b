package app.ui.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.di.AppComponentImpl
import app.discovery.CmsPageViewModel
import app.feature.actions.ContentActionHandler
import app.navigation.AppNavigator
import app.prefetch.ContentDataSource
import app.ui.page.activityComponent
import app.usecase.ContentServiceHolder
import app1001.common.domain.model.Asset
import app1001.common.domain.model.ContentDiscovery
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.StateFlow
import usecase.ContainerSource
import usecase.ContentGateway

/**
 * "See all" of a container (listing.ViewAllDestination's route): the items of the playlist the
 * route's action names, a page at a time (CmsPageViewModel), the next page once the last item
 * scrolls in. An item opens with [onDetail], a content discovery button through ContentActionHandler
 * (tracked, then its page).
 */
@Composable
fun SeeAllScreen(
    userSubscriptionTypeFlow: StateFlow<*>,
    page: Page,
    onBack: () -> Unit,
    onPlay: (Asset) -> Unit,
    onOpenRoute: (String) -> Unit,
    onDetail: (Asset) -> Unit,
    navigator: AppNavigator,
) {
    val component = activityComponent().component
    val viewModel: CmsPageViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                val arguments = this[DEFAULT_ARGS_KEY]
                val dataSource = component.contentDataSourceProvider.get() as ContentDataSource
                CmsPageViewModel(
                    page,
                    arguments?.getString("title").orEmpty(),
                    arguments?.getString("action").orEmpty(),
                    arguments?.getString("type").orEmpty(),
                    arguments?.getString("cardStyle").orEmpty(),
                    ContentGateway(dataSource, 0),
                    ContainerSource(dataSource, 0),
                    ContentServiceHolder(component.profileProvider()),
                    AppComponentImpl.appConfig(component),
                    dataSource,
                    AppComponentImpl.authCategorySource(component),
                    component.preferenceStore(),
                    component.profileProvider(),
                )
            }
        },
    )
    val state by viewModel.containerState.collectAsStateWithLifecycle()
    val onDiscoveryClick = remember(navigator) { ContentActionHandler(navigator) }
    CollectionContent("see_all", state, onBack, { asset -> if (asset is ContentDiscovery) onDiscoveryClick(asset) else onDetail(asset) }) {
        viewModel.fetchContainers(viewModel.loadingState.value)
    }
}
