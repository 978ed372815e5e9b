package T

import app.auth.navigation.AuthNavigator

/** The login route's sign-in (kind 1) and sign-up (kind 2) buttons: open [navigator]'s screen for the route's arguments. */
class x0_2(
    private val navigator: AuthNavigator,
    private val assetId: String,
    private val proceedToSubscription: Boolean,
    private val backToContentDetails: Boolean,
    @Suppress("unused") private val kind: Int,
) : () -> Unit {
    override fun invoke() = navigator.navigate(assetId, proceedToSubscription, backToContentDetails)
}
