/*
 * Holds the manage-subscription screen state in one MutableStateFlow, which the extension
 * functions in this package change with update and copy. Construction fills the state with
 * defaults and reads the grace-period alert flag synchronously. It then builds a BillingManager
 * under a shared lock and starts three FlowTransform collectors on the package-type, config-file
 * and subscription-update flows. The network, payment and initial-data loads start next, and a
 * separate coroutine passes the first two jobs to joinAndResetState. createFlow exposes the same
 * flow to ScreenViewModel, and onCleared releases the billing client.
 */
package app.subscription.ui

import androidx.lifecycle.viewModelScope
import account.AccountRepository
import app.billing.BillingManager
import app.di.ComponentApplicationBase
import app.preferences.ConfigurationStore as CacheFileManager
import datasource.SubscriptionRepository as UserSubscriptionRepository
import app.preferences.GracePeriodAlertQuery
import app.preferences.PreferenceStore
import app.search.configFile
import app.subscription.data.SubscriptionRepository
import app.subscription.ui.OperatorFlow as FlowTransform
import repository.SubscriptionRepository2
import usecase.ProfileUseCase as SubscriptionStatusRepository
import app.ui.feature.ScreenViewModel
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ManageSubscriptionViewModel(
    val activeSubscriptionRepository: SubscriptionRepository2,
    val purchaseRepository: SubscriptionRepository,
    val subscriptionDataRepository: SubscriptionRepository,
    preferenceStore: PreferenceStore,
    val subscriptionStatusRepository: SubscriptionStatusRepository,
    val accountRepository: AccountRepository,
    val subscriptionRepository: UserSubscriptionRepository,
    val sessionManager: CacheFileManager,
    applicationContext: ComponentApplicationBase,
) : ScreenViewModel() {
    /**
     * Public and mutable because the extension functions update it directly.
     * isGracePeriodAlertHidden is computed with runBlocking, so constructing the view model blocks
     * the calling thread until GracePeriodAlertQuery returns.
     */
    val uiState = MutableStateFlow(
        value = ManageSubscriptionViewState(
            subscription = null,
            latestSubscription = null,
            manageSubscriptionItems = emptyList(),
            subscriptionPackageCode = 0,
            hasUnconfirmedSubscription = false,
            showSubscriptionRestoringDialog = false,
            unAcknowledgedPurchases = null,
            userSubscriptionType = 0,
            gracePeriodStatus = null,
            isGracePeriodAlertHidden = runBlocking(
                EmptyCoroutineContext,
                GracePeriodAlertQuery(preferenceStore, null),
            ),
            subscriptionExpiredDate = "",
            ispName = "",
            isps = emptyList(),
            backgroundImage = "",
            iconUrls = emptyList(),
            isEligibleToTelecomRenewal = false,
            isInitialDataLoaded = false
        )
    )

    /**
     * Construction is serialized on BillingManager.lock, so view models created at the same time
     * never build their managers concurrently.
     */
    val billingClient = synchronized(BillingManager.lock) {
        BillingManager(applicationContext)
    }

    init {
        // Each collector runs in viewModelScope, so it is cancelled with the view model and needs
        // no cleanup in onCleared.
        FlowTransform(1, preferenceStore.packageTypeFlow, this).launchIn(viewModelScope)
        FlowTransform(2, sessionManager.configFile, this).launchIn(viewModelScope)
        FlowTransform(
            19,
            subscriptionRepository.subscriptionUpdates,
            SubscriptionUpdateHandler(this, null),
        ).launchIn(viewModelScope)

        // The network and payment jobs are kept so both can be passed to joinAndResetState.
        val networkJob = launchWithLoading {
            loadNetworkData()
        }
        val paymentJob = viewModelScope.launch {
            loadPayments()
        }

        // The initial-data job is not handed to joinAndResetState.
        launchWithLoading {
            loadInitialData()
        }

        // This runs in its own coroutine, so init returns without waiting for the network or
        // payment job.
        viewModelScope.launch {
            joinAndResetState(networkJob, paymentJob)
        }
    }

    override fun onCleared() {
        // 只清理BillingClient的資源
        billingClient.release()
    }

    /**
     * This is the same instance that uiState refers to, so every update made through uiState
     * reaches the screen.
     */
    override fun createFlow(): StateFlow<ManageSubscriptionViewState> = uiState
}
