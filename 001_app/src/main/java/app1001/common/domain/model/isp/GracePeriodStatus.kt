package app1001.common.domain.model.isp

/**
 * Phase of an ISP subscription around its expiry. [flagKey] is the preference key that stores
 * whether the alert of that phase should still be shown.
 */
sealed class GracePeriodStatus {
    abstract val ispName: String
    abstract val flagKey: String

    /** The subscription ends in [days] days. */
    data class BeforeExpiration(val days: Long, override val ispName: String) : GracePeriodStatus() {
        override val flagKey: String get() = "grace_period_before_expiration"
    }

    /** The subscription has ended; the grace period ends in [days] days. */
    data class ActiveGracePeriod(val days: Long, override val ispName: String) : GracePeriodStatus() {
        override val flagKey: String get() = "grace_period_active"
    }

    data class ExpiredGracePeriod(override val ispName: String) : GracePeriodStatus() {
        override val flagKey: String get() = "grace_period_expired"
    }
}
