/*
 * Branding from the remote configuration: the logo URL, empty by default.
 */
package app1001.common.domain.model.mika

data class Branding(
    val logoUrl: String = "",
)
