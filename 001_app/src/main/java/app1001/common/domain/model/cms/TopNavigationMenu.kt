package app1001.common.domain.model.cms

/**
 * A navigation menu of the configuration: the [page] it opens, its [icon], and the [route] it is
 * registered under when the configuration names one (else the page's template decides it).
 */
data class TopNavigationMenu(
    val page: Page = Page.EMPTY,
    val route: String = "",
    val icon: String = "",
)
