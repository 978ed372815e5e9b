package app1001.common.domain.model.subscription

/**
 * Progress of claiming a subscription through the user's ISP; [eligibilityStatus] holds an
 * [EligibilityStatus] name.
 */
data class IspSubscriptionState(
    val isClaimAvailable: Boolean = false,
    val isClaimed: Boolean = false,
    val hasError: Boolean = false,
    val eligibilityStatus: String = "",
    val packageType: Int = PremiumContentType.FREE,
    val redirectionUrl: String = "",
    val username: String = "",
    val isp: String = "",
    /** Whether the dialog offering the ISP's subscription ([ispName]) is shown. */
    val showIspDialog: Boolean = false,
    val ispName: String = "",
    val isEligibleIspPremium: Boolean = false,
    val ispSubscriptionPackageCode: Int = PremiumContentType.FREE,
    /** Whether an ISP plan was activated, and whether the user asked to be reminded later. */
    val isSubscribed: Boolean = false,
    val isRemindLater: Boolean = false,
)
