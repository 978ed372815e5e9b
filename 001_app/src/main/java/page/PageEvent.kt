package page

/** What a CMS page screen reports to its [PageViewModel]. */
sealed interface PageEvent

/** The page is to be loaded again. */
data object PageReload : PageEvent

/** The page action [value] was chosen. */
data class PageAction(val value: String) : PageEvent
