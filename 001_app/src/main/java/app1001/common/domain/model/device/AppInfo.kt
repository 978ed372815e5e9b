/*
 * The app's name and version, empty by default.
 */
package app1001.common.domain.model.device

data class AppInfo(
    val name: String = "",
    val version: String = "",
)
