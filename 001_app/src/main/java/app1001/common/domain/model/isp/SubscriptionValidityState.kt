/*
 * How a subscription's validity is shown: hidden, valid until, expiring soon, or canceled.
 */
package app1001.common.domain.model.isp

enum class SubscriptionValidityState {
    Hidden,
    ValidUntil,
    ExpiringSoon,
    Canceled,
}
