/*
 * Immutable navigation entry pairing a title, icon and route with a page, plus visibility and
 * authentication flags.
 */
package app.player2

import app1001.common.domain.model.cms.Page

/**
 * Implements NavigationItem through the overridden title; both bar-visibility flags default to
 * true, both authentication flags to false.
 */
data class TopLevelNavigationItem(
    override val title: String,
    val icon: String,
    val page: Page,
    val hiddenWhenUserAuthenticated: Boolean = false,
    val requireAuthentication: Boolean = false,
    val route: String,
    val option: NavigationOption? = null,
    val isShowFromControlBoard: Boolean = true,
    val visibleInBottomBar:Boolean=true
) : NavigationItem
