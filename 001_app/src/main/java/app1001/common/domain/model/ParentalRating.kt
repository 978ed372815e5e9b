/*
 * One rating label; Serializable because MediaAsset carries a list of these ratings.
 */
package app1001.common.domain.model

data class ParentalRating(
    val rating: String = "",
) : java.io.Serializable
