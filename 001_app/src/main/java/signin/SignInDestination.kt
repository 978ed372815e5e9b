package signin

/**
 * The sign-in route; the flags say whether to go on to the subscription and whether to come back to
 * the content details of [assetId] afterwards.
 */
object SignInDestination {
    fun createRoute(assetId: String, proceedToSubscription: Boolean, backToContentDetails: Boolean): String =
        "sign-in?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}"
            .replace("{proceed_to_subscription}", proceedToSubscription.toString())
            .replace("{back_to_content_details}", backToContentDetails.toString())
            .replace("{asset_id}", assetId)
}
