/*
 * Keeps the user's active subscription and an ISP grace-period alert as state flows, working the
 * alert out from the subscription's end date. refreshSubscription loads the active subscriptions,
 * stores the first one, saves its end date to preferences and then calls checkGracePeriod.
 * checkGracePeriod reads that stored subscription, so it sees an end date only after a refresh has
 * succeeded. An alert is published only when the feature-flag store's alert preferences allow its
 * flagKey. dismissGracePeriodAlert clears the alert and sets that flag to false, while
 * refreshGracePeriodAlert is a separate path that can set only an expired status or null.
 */
package app.activation

import app1001.common.domain.model.isp.GracePeriodStatus
import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.subscription.SubscriptionLatestResponse
import flags.FeatureFlagStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.preferences.PreferenceStore
import repository.FeatureFlags
import repository.RemoteConfig
import repository.SubscriptionRepository
import repository.SubscriptionRepository2
import util.daysBetween
import util.isBetween
import util.parseDateTime
import java.time.LocalDateTime
import timber.log.Timber

class GracePeriodManager(
    private val subscriptionRepository: SubscriptionRepository2,
    private val latestSubscriptionRepository: SubscriptionRepository<SubscriptionLatestResponse>,
    private val featureFlags: FeatureFlags,
    private val preferenceStore: PreferenceStore,
    private val remoteConfig: RemoteConfig,
) {

    private val _subscriptionState = MutableStateFlow(Subscription())
    val subscriptionFlow: StateFlow<Subscription> = _subscriptionState.asStateFlow()

    /**
     * Publicly mutable, and null means no alert. checkGracePeriod sets it only when preferences
     * allow, while refreshGracePeriodAlert overwrites it, null included.
     */
    val gracePeriodState = MutableStateFlow<GracePeriodStatus?>(null)

    private val _upsellState = MutableStateFlow(false)

    /** The user's entitlements are the active subscription: read again by [refreshSubscription]. */
    suspend fun refreshEntitlements() = refreshSubscription()

    /**
     * Returns the repository result. On failure no state or preference changes, and with no
     * subscriptions the state resets to an empty Subscription and the stored end date becomes
     * empty.
     */
    suspend fun refreshSubscription() = subscriptionRepository
        .getActiveSubscriptions()
        .onSuccess { subscriptions ->
            val activeSub = subscriptions.subscriptions.firstOrNull() ?: Subscription()
            _subscriptionState.update { activeSub }
            preferenceStore.subscriptionEndDateValue = activeSub.endDate.orEmpty()
            // Must follow the state update above, because checkGracePeriod reads
            // _subscriptionState.value rather than taking the subscription as a parameter.
            checkGracePeriod()
        }

    suspend fun checkGracePeriod() {
        val today = LocalDateTime.now(java.time.ZoneId.systemDefault())
        val ispName = _subscriptionState.value.paymentMethod?.ispName ?: ""

        // A subscription without an ISP name gets no status, and any alert already in
        // gracePeriodState is left as it is.
        if (ispName.isEmpty()) return

        val expirationDate = parseDateTime(_subscriptionState.value.endDate ?: "") ?: return

        // For expiration on day 20, the reminder window opens on day 17 and the grace period ends
        // on day 34.
        val reminderDate = expirationDate.minusDays(3)
        val gracePeriodEnd = expirationDate.plusDays(14)

        // The branches are checked in order. The reminder instant counts as BeforeExpiration, the
        // expiration instant as ActiveGracePeriod and the grace-end instant as ExpiredGracePeriod.
        val gracePeriodStatus = when {
            today.isEqual(reminderDate) || (today.isAfter(reminderDate) && today.isBefore(expirationDate)) -> {
                GracePeriodStatus.BeforeExpiration(
                    daysBetween(today, expirationDate),
                    ispName = ispName,
                )
            }

            today.isEqual(expirationDate) || isBetween(today, expirationDate, gracePeriodEnd) -> {
                GracePeriodStatus.ActiveGracePeriod(
                    daysBetween(today, gracePeriodEnd),
                    ispName = ispName,
                )
            }

            today.isEqual(gracePeriodEnd) || today.isAfter(gracePeriodEnd) -> {
                GracePeriodStatus.ExpiredGracePeriod(ispName = ispName)
            }

            else -> {
                // This branch covers dates before the reminder window, and feature flags are
                // refreshed only when expiration is more than 14 days away.
                if (daysBetween(today, expirationDate) > 14) {
                    featureFlags.refresh()
                }
                null
            }
        }

        // No status means no update, so a previously published alert stays.
        gracePeriodStatus ?: return

        val shouldShowAlert = (featureFlags.store as FeatureFlagStore)
            .alertPreferences
            .shouldShowGracePeriodAlert(gracePeriodStatus.flagKey)

        // When the preference disallows the alert, the old state is kept rather than cleared.
        if (shouldShowAlert) {
            gracePeriodState.update { gracePeriodStatus }
        }
    }

    /**
     * A null argument skips the flag write and only clears the published alert.
     */
    suspend fun dismissGracePeriodAlert(gracePeriodStatus: GracePeriodStatus?) {
        gracePeriodStatus?.let {
            (featureFlags.store as FeatureFlagStore).setFlag(it.flagKey, false)
        }

        gracePeriodState.update { null }
    }

    suspend fun refreshGracePeriodAlert() {
        val today = LocalDateTime.now(java.time.ZoneId.systemDefault())
        // Failures are only logged at debug level, leaving gracePeriodState unchanged.
        latestSubscriptionRepository
            .load()
            .onSuccess {
                // Only the first entry whose paymentMethod is "isp" is used. With none, the state
                // is left unchanged.
                val isIspSubscription = it.subscriptions?.find { subscription ->
                    subscription?.paymentMethod == "isp"
                } ?: return@onSuccess

                val expirationDate = isIspSubscription.expiryDate?.let { date -> parseDateTime(date) }
                val ispName = isIspSubscription.ispName ?: ""
                val gracePeriodStatus: GracePeriodStatus.ExpiredGracePeriod? =
                    if (expirationDate != null && today.isAfter(expirationDate)) {
                        val status = GracePeriodStatus.ExpiredGracePeriod(ispName)
                        val shouldShowAlert = (featureFlags.store as FeatureFlagStore)
                            .alertPreferences
                            .shouldShowGracePeriodAlert(status.flagKey)

                        if (shouldShowAlert) status else null
                    } else {
                        null
                    }

                // Unlike checkGracePeriod, this overwrites the state with null when the
                // subscription is not expired or the alert is suppressed.
                gracePeriodState.update { gracePeriodStatus }
            }
            .onFailure(Timber::d)
    }
}
