/*
 * Subscription settings: the package catalogue, ISP names and a laligaOffer flag.
 */
package app1001.common.domain.model.mika

data class SubscriptionConfig(
    val subscriptionPackages: SubscriptionPackages = SubscriptionPackages(),
    val ispNamesList: List<String> = emptyList(),
    val laligaOffer: Boolean = false,
)
