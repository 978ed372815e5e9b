package app.auth.navigation

import java.io.Serializable

/** A link of the login screens (another way to sign in, the privacy policy). */
typealias AuthCallback = () -> Unit

/** Told when the login route's sign-in ends; the screens built here end through their own callbacks. */
typealias AuthResultListener = () -> Unit

/** Opens a sign-in screen for the login route's asset and its after-sign-in choices. */
fun interface AuthNavigator : Serializable {
    fun navigate(assetId: String, proceedToSubscription: Boolean, backToContentDetails: Boolean)
}
