package state

import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.SpecialPagesEntries
import app1001.common.domain.model.cms.TopNavigationMenu

/**
 * What the app start has made of the configuration: the status the main navigation routes on
 * (splash while NO_OP, main when ACTIVE, the init-error screen otherwise) and the navigation menus
 * the main screen is built from. The starting menu holds the home page with its containers.
 *
 * Immutable; the main view model publishes a new copy whenever the configuration or the home page
 * is (re)loaded.
 */
data class ApplicationState(
    val applicationStatus: ApplicationStatus = ApplicationStatus.NO_OP,
    /** True once a configuration load has finished, whatever its outcome. */
    val isInitialized: Boolean = false,
    /** When this state was built (epoch milliseconds); 0 before the first load. */
    val updatedAt: Long = 0L,
    /** Top-level menus, in the order the bottom bar shows them. */
    val navigationMenus: List<TopNavigationMenu> = emptyList(),
    /** The menu the main screen opens on; null until the home page has been loaded. */
    val startingNavigationMenu: TopNavigationMenu? = null,
    /** Menus reached from "more" rather than the bottom bar. */
    val additionalMenus: List<TopNavigationMenu> = emptyList(),
    val featureFlagsEnabled: Boolean = false,
    val startFeaturedVideosOnFullScreenMode: Boolean = false,
    /** Name of the configuration this state came from (its app name); empty before a load. */
    val configurationVersion: String = "",
    val specialPagesEntries: SpecialPagesEntries = SpecialPagesEntries(),
    /** Id of the special page to open instead of the starting menu; empty for none. */
    val specialPageId: String = "",
    /** The app's content language (its code, as the app preferences hold it). */
    val localeCode: String = "",
)
