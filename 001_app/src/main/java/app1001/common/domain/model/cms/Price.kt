package app1001.common.domain.model.cms

/**
 * Prices of an option by currency; [IQ] is the Iraqi dinar price.
 */
data class Price(
    val IQ: PriceUnit? = null,
)
