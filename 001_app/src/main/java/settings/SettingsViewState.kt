/*
 * Immutable snapshot of everything the settings screen shows, replaced by copy on each change.
 */
package settings

import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.subscription.SubscriptionLatestResponse

/**
 * Nullable subscription fields stay null until their loads finish; errorMessage is null when no
 * error is shown.
 */
data class SettingsViewState(
    val subscriptionEnDate: String,
    val userSubscriptionType: Int,
    val userPhoneNumber: String,
    val userEmail: String,
    val baseImageUrl: String,
    val appVersion: String,
    val subscription: Subscription?,
    val isps: List<String>,
    val backgroundImage: String,
    val latestSubscription: SubscriptionLatestResponse?,
    val isLoading: Boolean,
    val errorMessage: String?,
    val iconUrls: List<String>,
    val isSingleSubscription: Boolean

    )
