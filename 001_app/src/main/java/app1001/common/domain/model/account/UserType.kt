/*
 * The user's tier: guest, signed in, or subscribed through an ISP or directly.
 */
package app1001.common.domain.model.account

enum class UserType {
    Guest,
    LoggedIn,
    SubscribedISP,
    SubscribedDirectConsumer,
}
