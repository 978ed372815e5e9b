/*
 * The claim states whose names IspSubscriptionState.eligibilityStatus stores.
 */
package app1001.common.domain.model.subscription

enum class EligibilityStatus {
    ELIGIBLE,
    NOT_ELIGIBLE,
    CLAIMED,
    SUBSCRIBED,
}
