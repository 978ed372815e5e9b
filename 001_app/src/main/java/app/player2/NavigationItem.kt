package app.player2

import app1001.common.domain.model.cms.Page

/** An entry of the app's navigation: the CMS [page] it shows under [route], and its [title]. */
interface NavigationItem {
    val title: String
    val page: Page
    val route: String
}
