/*
 * An immutable snapshot of everything the manage-subscription screen shows, emitted through the
 * view model's state flow. Changes are made by copying it with new field values, and every field
 * must be supplied when it is constructed.
 */
package app.subscription.ui

import app1001.common.domain.model.isp.GracePeriodStatus
import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.subscription.SubscriptionLatestResponse
import com.android.billingclient.api.Purchase

/**
 * In the view model's initial state, the nullable fields are null, the Int codes are 0, strings
 * and lists are empty, and every flag is false except isGracePeriodAlertHidden, which comes from
 * GracePeriodAlertQuery.
 */
data class ManageSubscriptionViewState(
    val subscription: Subscription?,
    val latestSubscription: SubscriptionLatestResponse?,
    val manageSubscriptionItems: List<ManageSubscriptionItem?>,
    val subscriptionPackageCode: Int,
    val hasUnconfirmedSubscription: Boolean,
    val showSubscriptionRestoringDialog: Boolean,
    val unAcknowledgedPurchases: Purchase?,
    val userSubscriptionType: Int,
    val gracePeriodStatus: GracePeriodStatus?,
    val isGracePeriodAlertHidden: Boolean,
    val subscriptionExpiredDate: String,
    val ispName: String,
    val isps: List<String>,
    val backgroundImage: String,
    val iconUrls: List<String?>,
    val isEligibleToTelecomRenewal: Boolean,
    val isInitialDataLoaded: Boolean,
)
