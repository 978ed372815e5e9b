package app.ui.page

import androidx.compose.runtime.Composable
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.StateFlow

/** Placeholder until the browse screens land: a top-level CMS page as [PageContent]. */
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
    onBack: () -> Unit,
    onOpenRoute: (String) -> Unit,
    onSubscriptionClose: () -> Unit,
    onNestedRoute: (String) -> Unit,
    headerLogoUrl: String,
    page: Page,
) {
    PageContent(page, onAssetClick, onSeeAllClick)
}
