/*
 * The configured top and sub navigation menus, both empty by default.
 */
package app1001.common.domain.model.cms

data class ApplicationConfiguration(
    val topNavigationRoutes: List<TopNavigationMenu> = emptyList(),
    val subNavigationRoutes: List<TopNavigationMenu> = emptyList(),
)
