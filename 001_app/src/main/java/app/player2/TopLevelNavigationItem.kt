package app.player2

import app1001.common.domain.model.cms.Page

/**
 * title, page and route implement NavigationItem, and route has no default, so every item must
 * supply one.
 */
data class TopLevelNavigationItem(
    override val title: String,
    val icon: String,
    override val page: Page,
    val hiddenWhenUserAuthenticated: Boolean = false,
    val requireAuthentication: Boolean = false,
    override val route: String,
    val option: NavigationOption? = null,
    val isShowFromControlBoard: Boolean = true,
    val visibleInBottomBar: Boolean = true
) : NavigationItem
