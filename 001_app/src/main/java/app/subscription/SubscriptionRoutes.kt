package app.subscription

import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.deeplink.appDeepLinks

/** Argument of "subscription?assetId={assetId}": the content the subscription was asked for, if any. */
val subscriptionArguments = listOf(
    navArgument("assetId") { type = NavType.StringType; defaultValue = "" },
)

/** Argument of "subscription_deeplink?userId={userId}". */
val subscriptionDeeplinkArguments = listOf(
    navArgument("userId") { type = NavType.StringType; defaultValue = "" },
)

val subscriptionDeeplinkDeepLinks = appDeepLinks("subscription_deeplink?userId={userId}")

/**
 * Arguments of "subscription_package_details/{package_code}/{subscription_source}/{subscription_id}",
 * as app.subscription.ui.SubscriptionViewModel reads them from its SavedStateHandle.
 */
val packageDetailsArguments = listOf(
    navArgument("package_code") { type = NavType.IntType },
    navArgument("subscription_source") { type = NavType.StringType },
    navArgument("subscription_id") { type = NavType.IntType },
)
