/*
 * Access-flow value holding an asset id and whether the voucher path applies.
 */
package app.main

data class SubscriptionAccessFlow(
    val isVoucherFlow: Boolean,
    val assetId: String,
) : AccessFlow
