package app.ui.collection

import androidx.compose.runtime.Composable
import app.ui.common.PlainScreen
import app.ui.common.RouteArguments
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.StateFlow

/** Placeholder until the browse screens land: the see-all route's arguments and a back button. */
@Composable
fun SeeAllScreen(
    userSubscriptionTypeFlow: StateFlow<*>,
    page: Page,
    onBack: () -> Unit,
    onPlay: (Asset) -> Unit,
    onOpenRoute: (String) -> Unit,
    onAssetClick: (Asset) -> Unit,
) {
    PlainScreen("see_all", "See all", onBack) {
        RouteArguments("see_all", listOf("title", "action"))
    }
}
