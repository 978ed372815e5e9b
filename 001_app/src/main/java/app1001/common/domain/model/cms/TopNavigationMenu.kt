package app1001.common.domain.model.cms

data class TopNavigationMenu(
    val page: Page = Page.EMPTY,
)
