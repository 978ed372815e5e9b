package app.staticpage

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.legal.LegalPage
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app1001.common.domain.model.cms.Page

/**
 * Registers the fixed text page [pageType] under its route: [headerTitle] over the CMS [page] it
 * shows, with a back button calling [onBack].
 */
fun NavGraphBuilder.staticPageScreen(page: Page, pageType: LegalPage, headerTitle: String, onBack: () -> Unit) {
    composable(route = pageType.route) {
        PlainScreen(pageType.route, headerTitle.ifBlank { page.title }, onBack) {
            FieldText("page", page.title, "${pageType.route}_page")
        }
    }
}
