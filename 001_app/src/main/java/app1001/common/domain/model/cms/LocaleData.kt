/*
 * A selectable locale: its code and its display name.
 */
package app1001.common.domain.model.cms

data class LocaleData(
    val code: String = "",
    val name: String = "",
)
