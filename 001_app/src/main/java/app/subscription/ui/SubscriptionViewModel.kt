/*
 * Holds the subscription screen state in one MutableStateFlow, exposed through createFlow, and
 * changes it only through update with copy. Loading starts in init, and the suspend loaders fill
 * separate groups of fields. loadSubscriptionLatest reads the subscriptionId already in state, so
 * it needs that id set first to find a match. onEvent maps screen actions either to direct state
 * flips or to coroutines launched in viewModelScope.
 */
package app.subscription.ui

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ui.feature.ScreenViewModel
import app1001.common.domain.model.isp.SubscriptionValidityState
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.subscription.EligibilityStatus
import app1001.common.domain.model.subscription.SubscriptionLatestResponse
import app1001.common.domain.model.subscription.SubscriptionPaymentMethod
import app.analytics.analyticsTracker
import app.dateformat.DateFormats
import app.datetime.DateTimeUtils
import usecase.AppConfig
import app.subscription.data.SubscriptionRepository
import account.AccountRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import java.time.ZonedDateTime

class SubscriptionViewModel(
    private val appConfig: AppConfig,
    internal val savedStateHandle: SavedStateHandle,
    private val subscriptionRepository: SubscriptionRepository,
    private val accountRepository: AccountRepository,
    private val appConfigRemote: AppConfig
) : ScreenViewModel() {

    /**
     * The arguments are positional, so their order must follow the state constructor: empty lists
     * and strings, zero counts, Hidden validity, a null and all flags false.
     */
    internal val uiState = MutableStateFlow(
        SubscriptionPackageDetailsViewState(
            emptyList(), "", emptyList(), "", "", 0, 0, "", emptyList(), "", 0, "", null,
            SubscriptionValidityState.Hidden, 0L, "", false, false, false, false, false, false, false
        )
    )
    override fun createFlow(): StateFlow<SubscriptionPackageDetailsViewState> = uiState

    init {
        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch { loadSubscriptionState() }
    }
    /** Checks whether the current user qualifies for a telecom renewal flow and updates UI state accordingly. */
    internal suspend fun checkRenewalEligibility() {
        val user = this.accountRepository.getUserCredentials().getOrNull()
        val hasTelecom = user?.telecom?.isNotEmpty() == true
        val isEligible = user?.telecomEligibilityStatus == EligibilityStatus.ELIGIBLE
        // All four conditions must hold. Failing any of them leaves the flag unchanged, and only
        // ClearAction sets it back to false.
        if (user != null && hasTelecom && user.isRenewalFlow && isEligible) {
            this.uiState.update { it.copy(isEligibleToTelecomRenewal = true) }
        }
    }

    /**
     * Loads subscription-latest data and updates validity state, expiry date, and remaining hours in [uiState].
     * Returns the loaded response, or null when loading failed.
     */
    internal suspend fun loadSubscriptionLatest(): SubscriptionLatestResponse? {
        val result = this.subscriptionRepository.getSubscriptionLatest()
        val response = result.getOrNull()
        if (response != null) {
            val currentSubId = this.uiState.value.subscriptionId
            // Only a non-null id equal to the one in state matches; with no match the validity
            // becomes Hidden and the expiry fields go empty.
            val matchingSub = response.subscriptions?.filterNotNull()?.firstOrNull { it.id != null && it.id == currentSubId }

            val validityState = matchingSub?.let { it.getSubscriptionValidityState(it) } ?: SubscriptionValidityState.Hidden

            // A missing or blank expiry gives null, which is stored as an empty string.
            val formattedDate = matchingSub?.expiryDate
                ?.takeIf { it.isNotBlank() }
                ?.let { ZonedDateTime.parse(it).format(DateFormats.subscriptionDateFormatter) }

            val expiryTime = matchingSub?.expiryDate?.let { DateTimeUtils.toLocalDateTime(it) }

            // toHours truncates: 90 minutes left gives 1, and an expiry already past gives a
            // negative value that is raised to 0. A missing expiry also gives 0.
            val hours = expiryTime?.let {
                val now = DateTimeUtils.currentDateTime()
                val duration = java.time.Duration.between(now, it)
                duration.toHours().coerceAtLeast(0)
            } ?: 0L

            // This checks every subscription in the response, not only the matched one; any
            // store-billed entry sets the flag.
            val hasContinueButton = response.subscriptions?.any {
                SubscriptionPaymentMethod.isStoreBilling(it?.paymentMethod)
            } == true

            this.uiState.update {
                it.copy(
                    latestSubscription = response,
                    validityState = validityState,
                    hoursRemaining = hours,
                    expirationDate = formattedDate ?: "",
                    isLoading = false,
                    isStoreSubscription = hasContinueButton
                )
            }
        }
        // On failure only isLoading is cleared, other fields keep their earlier values, and the
        // method returns null.
        result.exceptionOrNull()?.let {
            Timber.d(it)
            this.uiState.update { state -> state.copy(isLoading = false) }
        }
        return response
    }

    /**
     * Loads subscription package data from the Mika configuration and updates [uiState].
     * The remote configuration is only requested when the current one has no packages.
     */
    internal suspend fun loadPackageDetails(
        packageId: Int,
        subscriptionCode: String
    ) {
        var packageDetails: MikaConfigurationResponse = this.appConfig.fetchConfig()
        // The remote config is used only when the local one has no packages; if the remote call
        // throws, the local config is kept.
        if (packageDetails.subscription.subscriptionPackages.packages.isEmpty()) {
            packageDetails = runCatching {
                this.appConfigRemote.remoteSource.loadConfig()
            }.getOrDefault(packageDetails)
        }

        // An unknown packageId gives an empty description, no items, a zero item count and an
        // empty background URL.
        val targetPackage = packageDetails.subscription.subscriptionPackages.packages.firstOrNull { it.id == packageId }
        val description = targetPackage?.packageDescription ?: ""
        val mappedItems = targetPackage?.items?.map { inputItem ->
            PackageItemUi(inputItem.icon, inputItem.name)
        } ?: emptyList()

        val icons = packageDetails.subscription.subscriptionPackages.icons
        // One fixed key and the lowercased code are looked up, and missing keys are dropped,
        // giving zero to two URLs; the code "ABC" looks up "abc".
        val iconUrls = listOf(icons["1001"], icons[subscriptionCode.lowercase()]).filterNotNull()

        // The included-content count is just the number of items in the matched package.
        val minSlot = targetPackage?.items?.size ?: 0
        val footerText = packageDetails.subscription.subscriptionPackages.packageFooter ?: ""
        val backgroundImageUrl = targetPackage?.backgourndImage ?: ""
        val headerText = packageDetails.subscription.subscriptionPackages.header1 ?: ""
        val tagText = packageDetails.subscription.subscriptionPackages.tag ?: ""
        val ispNames = packageDetails.subscription.ispNamesList

        this.uiState.update {
            it.copy(
                isps = ispNames,
                backgroundImageUrl = backgroundImageUrl,
                iconUrls = iconUrls,
                header = headerText,
                tag = tagText,
                subscriptionPackageCode = packageId,
                subscriptionSource = subscriptionCode,
                packageIcons = mappedItems,
                description = description,
                includedContent = minSlot,
                packageFooter = footerText
            )
        }
    }

    /** Handles UI events from [SetAudioTracksAction], transforming state based on the incoming action. */
    fun onEvent(event: SetAudioTracksAction) {
        // Actions not listed fall to the else branch and are ignored.
        when (event) {
            ClearAction -> {
                this.uiState.update { it.copy(isEligibleToTelecomRenewal = false) }
            }

            RefreshAction -> {
                // Refresh and Continue launch their work without blocking the caller, so the state
                // changes later.
                viewModelScope.launch { refreshSubscriptionValidity() }
            }

            ShowCancelDialogAction -> {
                this.uiState.update { it.copy(showCancelSubscriptionDialog = true) }
            }

            DismissCancelDialogAction -> {
                this.uiState.update { it.copy(showCancelSubscriptionDialog = false) }
            }

            KeepSubscriptionAction -> {
                analyticsTracker().track(SubscriptionAnalyticsEvent.KEEP_SUBSCRIPTION)
                this.uiState.update { it.copy(showCancelSubscriptionDialog = false) }
            }

            is CancelSubscriptionAction -> {
                // Two analytics events are sent, then the external subscriptions page is opened
                // with the event's context. The dialog is closed and the user is marked as having
                // cancelled, without waiting for any result.
                analyticsTracker().track("manage_sub_cancel_popup_cancel_sub")
                analyticsTracker().track("cancel_subscription_confirmed")
                // Store subscriptions can only be cancelled from the Play Store account page
                event.context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
                )
                this.uiState.update {
                    it.copy(showCancelSubscriptionDialog = false, isUserCanceledSubscription = true)
                }
            }

            ContinueAction -> {
                viewModelScope.launch { resetSubscriptionState() }
            }

            DismissMessageAction -> {
                this.uiState.update { it.copy(isShowCancelSubscriptionNotification = false) }
            }

            else -> {}
        }
    }
}
