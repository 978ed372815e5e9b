package app.feature.actions

import app.player2.TopLevelNavigationItem
import app1001.common.domain.model.cms.Page

/** The bottom bar's "more" entry: with more than five pages it takes the fifth slot. */
val moreMenuItem = TopLevelNavigationItem(title = "More", icon = "more", page = Page.EMPTY, route = "more")
