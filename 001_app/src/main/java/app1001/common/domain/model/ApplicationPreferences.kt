/*
 * App-wide user settings; by default no locale code is set and both flags are false.
 */
package app1001.common.domain.model

data class ApplicationPreferences(
    val localeCode: String = "",
    val downloadOnlyOnWifi: Boolean = false,
    val visible: Boolean = false,
)
