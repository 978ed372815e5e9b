/*
 * The billing frequency of a price, null when it is not given.
 */
package app1001.common.domain.model.cms

data class PriceUnit(
    val frequency: String? = null,
)
