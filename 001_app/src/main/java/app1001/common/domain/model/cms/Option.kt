package app1001.common.domain.model.cms

/**
 * One purchasable subscription option.
 */
data class Option(
    val optionTitle: String = "",
    val price: Price? = null,
)
