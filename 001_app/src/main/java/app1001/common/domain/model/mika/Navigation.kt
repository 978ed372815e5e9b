package app1001.common.domain.model.mika

import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.TopNavigationMenu

/**
 * The app's navigation as the configuration gives it: the top-level [menus] (the bottom bar, in
 * order) and the [subMenus] the app registers as overlay routes (details, "see all", categories).
 */
data class Navigation(
    val menus: List<NavigationMenu> = emptyList(),
    val subMenus: List<NavigationMenu> = emptyList(),
) {
    fun toApplicationConfiguration() = ApplicationConfiguration(
        topNavigationRoutes = menus.map { it.toMenu() },
        subNavigationRoutes = subMenus.map { it.toMenu() },
    )
}

/**
 * One menu: the page it opens ([pageId], [title], [template], a Page.Template name), its [icon],
 * and the [route] it is registered under (empty: the template decides).
 */
data class NavigationMenu(
    val pageId: String = "",
    val title: String = "",
    val template: String = "HOME",
    val icon: String = "",
    val route: String = "",
) {
    fun toMenu() = TopNavigationMenu(
        page = Page(id = pageId, title = title, template = Page.Template.values().firstOrNull { it.name.equals(template, ignoreCase = true) } ?: Page.Template.HOME),
        route = route,
        icon = icon,
    )
}
