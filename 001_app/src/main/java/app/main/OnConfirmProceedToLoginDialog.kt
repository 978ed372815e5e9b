/*
 * Dialog event carrying the asset id and content-details return flag for login confirmation.
 */
package app.main

data class OnConfirmProceedToLoginDialog(
    val assetId: String,
    val backToContentDetails: Boolean
) : DialogEvent
