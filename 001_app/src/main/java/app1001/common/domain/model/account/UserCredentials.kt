package app1001.common.domain.model.account

import app1001.common.domain.model.subscription.EligibilityStatus

data class UserCredentials(
    val userId: String = "",
    val mobileNumber: String = "",
    val evCustomerId: String = "",
    val emails: List<String> = emptyList(),
    /** Name of the telecom operator the number belongs to, if any. */
    val telecom: String? = null,
    val telecomEligibilityStatus: EligibilityStatus? = null,
    val isRenewalFlow: Boolean = false,
)
