/*
 * A genre given as an id and a name, both empty by default.
 */
package app1001.common.domain.model

data class Genre(
    val id: String = "",
    val name: String = "",
)
