package subscription

import android.content.Context

/**
 * The local store of the user's subscription data ("subscription_prefs"), handed to the activity
 * by the singleton graph (subscriptionDataStoreProvider). So far its callers only hold it.
 */
class SubscriptionRepository(context: Context) {
    val preferences = context.getSharedPreferences("subscription_prefs", Context.MODE_PRIVATE)
}
