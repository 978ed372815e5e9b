/*
 * Holds the settings screen state in one MutableStateFlow of SettingsViewState and keeps it
 * current from several sources. During init, collectors on the preference end date, the ISP list,
 * local auth changes and the tracker icon URLs each copy one field into that state. Two one-shot
 * loads fill in the subscription and the latest subscription, and the config supplies the image
 * base URL. View events either start refresh calls or drive a three-second countdown held in
 * private flows, and signOut hands session clearing to ClearSessionState.
 */
package settings

import androidx.lifecycle.viewModelScope
import app.ui.feature.ScreenViewModel
import app1001.common.domain.model.device.AppInfo
import app.auth.UserAuthDataSource as LocalUserAuthDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.activation.ClearSessionState
import app.activation.DeepLinkAuthCoordinator
import app.main.SafeModeLambda
import app.preferences.PreferenceStore
import usecase.SubscriptionUseCase as AuthRepository
import usecase.CategorySource as CategoryRepository
import usecase.AppConfig as ConfigRepository
import usecase.AccountUseCase as SubscriptionRepository
import usecase.SubscriptionQuery as UserRepository
import app.preferences.PreferenceStore as ServiceRequestManager

class SettingsViewModel(
    categoryRepository: CategoryRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val latestSubscriptionRepository: SubscriptionRepository,
    preferenceStore: PreferenceStore,
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val ioDispatcher: CoroutineDispatcher,
    appInfo: AppInfo,
    localUserAuthDataSource: LocalUserAuthDataSource,
    ispCategoryRepository: CategoryRepository,
    serviceRequestManager: ServiceRequestManager,
    private val configRepository: ConfigRepository,
    private val sessionFlow: DeepLinkAuthCoordinator,
) : ScreenViewModel() {

    /**
     * Points at the running countdown loop so a new OpenUrl event can cancel it and the loop can
     * cancel itself on reaching zero.
     */
    private var countdownJob: Job? = null

    private val viewStateFlow = MutableStateFlow(ViewState(false, false, false, false, false))
    val viewState: StateFlow<ViewState> = viewStateFlow.asStateFlow()

    /**
     * Eager sharing starts collecting at construction, with the cached ISPs as the first value
     * until getIsps emits.
     */
    private val drawerItems = ispCategoryRepository.getIsps()
        .stateIn(viewModelScope, SharingStarted.Eagerly, ispCategoryRepository.getCachedIsps())

    private val _uiState = MutableStateFlow(
        SettingsViewState(
            subscriptionEnDate = "",
            userSubscriptionType = 0,
            userPhoneNumber = localUserAuthDataSource.phoneNumber(),
            userEmail = localUserAuthDataSource.userEmail(),
            baseImageUrl = "",
            appVersion = appInfo.version,
            subscription = null,
            isps = emptyList(),
            backgroundImage = "",
            latestSubscription = null,
            isLoading = false,
            errorMessage = null,
            iconUrls = emptyList(),
            isSingleSubscription = false
        )
    )
    /**
     * Exposed with the read-only StateFlow type, and returned by createFlow for the base class.
     */
    val uiState: StateFlow<SettingsViewState> = _uiState
    override fun createFlow() = uiState

    // Remaining countdown in milliseconds
    private val countdown = MutableStateFlow(0)
    /**
     * Set true after each one-second tick and false once the countdown hits zero or the loop
     * exits.
     */
    private val isCounting = MutableStateFlow(false)

    init {
        // Every collector below changes only its own field inside update, whose atomic
        // compare-and-set keeps concurrent writers from dropping each other's fields.
        preferenceStore.subscriptionEndDate
            .onEach { date -> _uiState.update { it.copy(subscriptionEnDate = date) } }
            .launchIn(viewModelScope)

        drawerItems
            .onEach { isps -> _uiState.update { it.copy(isps = isps) } }
            .launchIn(viewModelScope)

        // A sign-in or sign-out changes the contact details shown.
        localUserAuthDataSource.localDataUpdateFLow
            .onEach {
                // Both values are read again from the data source rather than from the emission,
                // which carries nothing used here.
                _uiState.update {
                    it.copy(
                        userPhoneNumber = localUserAuthDataSource.phoneNumber(),
                        userEmail = localUserAuthDataSource.userEmail(),
                    )
                }
            }
            .launchIn(viewModelScope)

        serviceRequestManager.tracker.iconUrls
            .onEach { urls -> _uiState.update { it.copy(iconUrls = urls) } }
            .launchIn(viewModelScope)

        // The two loads write separate fields, so the order in which they finish does not change
        // the final state.
        launchWithLoading {
            val subscription = subscriptionRepository.getSubscription()
            _uiState.update { it.copy(subscription = subscription) }
        }
        launchWithLoading {
            val latestSubscription = latestSubscriptionRepository.getLatestSubscription()
            _uiState.update { it.copy(latestSubscription = latestSubscription) }
        }

        // Read once during init; later config changes do not reach baseImageUrl.
        _uiState.update { currentState ->
            currentState.copy(baseImageUrl = configRepository.getConfig().services.imageResizerServiceUrl)
        }
    }

    /** Signs the user out through the session flow; [onComplete] runs once it is over. */
    internal fun signOut(onComplete: SafeModeLambda) {
        // Runs in viewModelScope, so the clearing is cancelled if the ViewModel is cleared first.
        viewModelScope.launch { ClearSessionState(sessionFlow, onComplete).clear() }
    }

    fun onViewEvent(event: SettingsViewEvent) {
        when (event) {
            SettingsViewEvent.OnSettingClicked ->
                viewModelScope.launch { userRepository.refresh() }

            SettingsViewEvent.OpenUrl -> {
                // Only an idle countdown is reset to 3000, so a repeat tap mid-count keeps the
                // remaining time instead of restarting.
                if (countdown.value == 0) {
                    countdown.value = 3000
                }
                // Cancelling the previous loop leaves a single coroutine decrementing the shared
                // value.
                countdownJob?.cancel()
                countdownJob = viewModelScope.launch(ioDispatcher) {
                    delay(100L)
                    while (true) {
                        if (!isActive) {
                            return@launch
                        }
                        if (countdown.value <= 0) {
                            break
                        }
                        delay(1000L)
                        countdown.value = countdown.value - 1000
                        isCounting.value = true
                        // Starting at 3000, ticks at about 1.1 s, 2.1 s and 3.1 s give 2000, 1000
                        // and 0; at 0 the job cancels itself and the next isActive check returns.
                        if (countdown.value == 0) {
                            countdownJob?.cancel()
                            countdown.value = 0
                            isCounting.value = false
                        }
                    }
                    // Reached only by the break when the value is already zero or below, and
                    // clears the counting flag.
                    countdownJob?.cancel()
                    isCounting.value = false
                }
            }

            SettingsViewEvent.RateSettingClick ->
                viewModelScope.launch { authRepository.refresh() }
        }
    }
}
