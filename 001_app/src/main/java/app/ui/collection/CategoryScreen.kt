package app.ui.collection

import androidx.compose.runtime.Composable
import app.ui.common.PlainScreen
import app.ui.common.RouteArguments
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Page

/** Placeholder until the browse screens land: the category route's arguments and a back button. */
@Composable
fun CategoryScreen(page: Page, onBack: () -> Unit, onAssetClick: (Asset) -> Unit) {
    PlainScreen("category", "Category", onBack) {
        RouteArguments("category", listOf("categoryId", "categoryType", "categoryTitle"))
    }
}
