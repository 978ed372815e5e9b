package app1001.common.domain.model.isp

import app1001.common.domain.model.subscription.EligibilityStatus
import app1001.common.domain.model.subscription.PremiumContentType

/**
 * The answer to claiming a subscription through the ISP: whether the user may claim, the package
 * granted when eligible, and where to continue when not.
 */
data class IspClaimResponse(
    val status: EligibilityStatus? = null,
    val packageType: Int = PremiumContentType.FREE,
    val redirectionUrl: String? = null,
)
