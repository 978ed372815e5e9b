/*
 * Access-flow value carrying an asset id and whether to return to content details.
 */
package app.main

data class LoginAccessFlow(
    val assetId: String,
    val backToContentDetails: Boolean,
) : AccessFlow
