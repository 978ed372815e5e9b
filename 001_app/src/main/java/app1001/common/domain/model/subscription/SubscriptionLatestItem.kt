package app1001.common.domain.model.subscription

import app1001.common.domain.model.isp.SubscriptionValidityState
import java.time.Duration
import java.time.ZonedDateTime

/**
 * One entry of the subscription history; [paymentMethod] is a raw method name such as "isp", and
 * [expiryDate] is ISO-8601 with an offset.
 */
data class SubscriptionLatestItem(
    val id: Int? = null,
    val paymentMethod: String? = null,
    val ispName: String? = null,
    val expiryDate: String? = null,
    val isExpired: Boolean = false,
    val autoRenew: Boolean? = null,
    val iconUrl: String = "",
) {
    /**
     * Hidden for an expired item or one without a readable expiry date, ExpiringSoon within the
     * last [EXPIRING_SOON_DAYS] days, otherwise ValidUntil.
     */
    fun getSubscriptionValidityState(item: SubscriptionLatestItem = this): SubscriptionValidityState {
        if (item.isExpired) return SubscriptionValidityState.Hidden
        val expiry = item.expiryDate
            ?.takeIf { it.isNotBlank() }
            ?.let { runCatching { ZonedDateTime.parse(it) }.getOrNull() }
            ?: return SubscriptionValidityState.Hidden
        val remaining = Duration.between(ZonedDateTime.now(expiry.zone), expiry)
        return when {
            remaining.isNegative -> SubscriptionValidityState.Hidden
            remaining.toDays() < EXPIRING_SOON_DAYS -> SubscriptionValidityState.ExpiringSoon
            else -> SubscriptionValidityState.ValidUntil
        }
    }

    companion object {
        const val EXPIRING_SOON_DAYS = 3L
    }
}
