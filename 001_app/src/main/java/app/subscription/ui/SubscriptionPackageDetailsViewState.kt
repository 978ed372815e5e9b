package app.subscription.ui

import app1001.common.domain.model.isp.SubscriptionValidityState
import app1001.common.domain.model.subscription.SubscriptionLatestResponse

/**
 * Immutable state for the package details screen; change it with copy so every update is a new
 * instance. iconUrls allows null entries and latestSubscription may be null; packageIcons are the
 * package's items, each with its icon.
 */
data class SubscriptionPackageDetailsViewState(
    val isps: List<String>,
    val backgroundImageUrl: String,
    val iconUrls: List<String?>,
    val header: String,
    val tag: String,
    val subscriptionId: Int,
    val subscriptionPackageCode: Int,
    val subscriptionSource: String,
    val packageIcons: List<PackageItemUi>,
    val description: String,
    val includedContent: Int,
    val packageFooter: String,
    val latestSubscription: SubscriptionLatestResponse?,
    val validityState: SubscriptionValidityState,
    val hoursRemaining: Long,
    val expirationDate: String,
    val isLoading: Boolean,
    val isEligibleToTelecomRenewal: Boolean,
    val showCancelSubscriptionDialog: Boolean,
    val isUserReturnFromStore: Boolean,
    val isUserCanceledSubscription: Boolean,
    val isShowCancelSubscriptionNotification: Boolean,
    val isStoreSubscription: Boolean,
    val showValidityError: Boolean = false,
    val isValidityLoaded: Boolean = false,
)
