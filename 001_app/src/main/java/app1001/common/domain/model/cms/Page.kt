/*
 * Page.EMPTY is a shared page with all default values; TopNavigationMenu uses it as its default
 * page.
 */
package app1001.common.domain.model.cms

/**
 * A CMS page: its layout template and the containers shown on it.
 */
data class Page(
    val id: String = "",
    val title: String = "",
    val template: Template = Template.HOME,
    val containers: List<Container> = emptyList(),
    val navigationMenus: List<TopNavigationMenu> = emptyList(),
    val colorsMap: Map<String, String> = emptyMap(),
) {
    /**
     * A page's layout kind; Page defaults to HOME.
     */
    enum class Template {
        HOME,
        MY_CONTENT,
        EPG,
        PROFILE,
        LANGUAGE_SELECTOR,
        TERMS_AND_COND,
        HELP,
        SETTINGS,
        DOWNLOADS,
        PROGRAM_DETAIL,
        SIGN_IN,
    }

    companion object {
        /**
         * Page is a data class, so any Page() built with defaults equals EMPTY.
         */
        val EMPTY = Page()
    }
}
