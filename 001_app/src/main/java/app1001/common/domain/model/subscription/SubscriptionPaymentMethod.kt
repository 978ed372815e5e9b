package app1001.common.domain.model.subscription

/**
 * How a subscription is paid; [ispName] is set for payments through an ISP.
 */
data class SubscriptionPaymentMethod(
    val name: String? = null,
    val ispName: String? = null,
) {
    companion object {
        const val ISP = "isp"
        const val GOOGLE_PLAY = "google_play"

        /** True for subscriptions billed through the app store. */
        fun isStoreBilling(paymentMethod: String?): Boolean = paymentMethod == GOOGLE_PLAY
    }
}
