/*
 * Works out through a chain of ISP calls whether the user can claim an ISP subscription, and keeps
 * the outcome in one state flow. checkIspStatus loads ISP login data, handleAutoLogin calls its
 * auto-login URL, and fetchUserInfo posts the returned data to the user-info URL to get a
 * username. claimIsp then submits the username and ISP name and maps the eligibility status into
 * the state. Each step runs only after the previous one succeeds. Failures in the first two are
 * only logged, while failures in user info or claim mark the state with an error.
 */
package app.activation

import analytics.AnalyticsSink
import app1001.common.domain.model.isp.ISPResponse
import app1001.common.domain.model.isp.IspClaimResponse
import app1001.common.domain.model.isp.IspUserInfo
import app1001.common.domain.model.subscription.EligibilityStatus
import app1001.common.domain.model.subscription.IspSubscriptionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.analytics.analyticsTracker
import repository.SubscriptionRepository
import repository.SubscriptionRepository2
import timber.log.Timber

internal class IspClaimManager(
    private val loginRepository: SubscriptionRepository<ISPResponse>,
    private val ispRepository: SubscriptionRepository2,
    private val userInfoRepository: SubscriptionRepository<IspUserInfo>,
    private val claimRepository: SubscriptionRepository<IspClaimResponse>,
) {

    private val _state = MutableStateFlow(IspSubscriptionState())
    /**
     * events emits ShowActivation once whenever isClaimAvailable changes from false to true. The
     * later copy that adds username keeps it true, and distinctUntilChanged means that emits
     * nothing.
     */
    val stateFlow: StateFlow<IspSubscriptionState> = _state.asStateFlow()

    /** The activation prompt, once each time a claim becomes available to the user. */
    val events: Flow<ActivationEvent> = stateFlow.map { it.isClaimAvailable }.distinctUntilChanged()
        .filter { it }.map { ShowActivation }

    /**
     * silentCheck is passed down every step and only decides isClaimAvailable in claimIsp. A
     * silent check records eligibility without triggering events.
     */
    suspend fun checkIspStatus(silentCheck: Boolean) {
        loginRepository.load()
            .onSuccess { ispResponse ->
                handleAutoLogin(ispResponse, silentCheck)
            }
            .onFailure(Timber::d)
    }

    // Attempts to log in automatically based on the automatic login URL
    suspend fun handleAutoLogin(
        ispResponse: ISPResponse,
        silentCheck: Boolean,
    ) {
        ispRepository.autoLogin(ispResponse.autoLoginUrl.toString())
            .onSuccess { data ->
                fetchUserInfo(data, ispResponse, silentCheck)
            }
            .onFailure(Timber::d)
    }

    // Fetches the user data from the user info URL, which allows to check the eligibility
    suspend fun fetchUserInfo(
        data: String,
        ispResponse: ISPResponse,
        silentCheck: Boolean,
    ) {
        userInfoRepository
            .submit(ispResponse.getUserInfoUrl.toString(), data)
            .onSuccess { userInfo ->
                val username = userInfo.ispData?.username ?: return@onSuccess
                // claimIsp suspends until its own update is done, and only then are username and
                // isp added. Both updates copy the previous state, so their fields combine.
                claimIsp(username, ispResponse.name.toString(), silentCheck)
                _state.update { it.copy(username = username, isp = ispResponse.name.toString()) }
            }
            .onFailure {
                // The whole state is replaced, which drops the username, isp and any earlier
                // eligibility fields.
                _state.update { IspSubscriptionState(isClaimAvailable = false, hasError = true) }
            }
    }

    // Submits the username and ISP name and checks the eligibility
    suspend fun claimIsp(username: String, isp: String, silentCheck: Boolean) {
        // On failure the other fields are kept, but the prompt is hidden and hasError is set.
        claimRepository.submit(username, isp)
            .onSuccess {
                // ELIGIBLE and NOT_ELIGIBLE show the prompt unless the check is silent. ELIGIBLE
                // also records packageType and sends an analytics event, while NOT_ELIGIBLE
                // records the redirection URL, defaulting to empty.
                when (it.status) {
                    EligibilityStatus.ELIGIBLE -> {
                        _state.update { previousState ->
                            previousState.copy(
                                isClaimAvailable = !silentCheck,
                                isClaimed = true,
                                hasError = false,
                                eligibilityStatus = EligibilityStatus.ELIGIBLE.name,
                                packageType = it.packageType,
                            )
                        }
                        (analyticsTracker() as AnalyticsSink).track("supercell_claim_now")
                    }

                    EligibilityStatus.NOT_ELIGIBLE -> {
                        _state.update { previousState ->
                            previousState.copy(
                                isClaimAvailable = !silentCheck,
                                isClaimed = false,
                                hasError = false,
                                eligibilityStatus = EligibilityStatus.NOT_ELIGIBLE.name,
                                redirectionUrl = it.redirectionUrl ?: "",
                            )
                        }
                    }

                    else -> _state.update {
                        // Any other status is recorded as CLAIMED and hides the prompt whatever
                        // silentCheck is.
                        it.copy(
                            isClaimAvailable = false,
                            isClaimed = false,
                            hasError = false,
                            eligibilityStatus = EligibilityStatus.CLAIMED.name,
                        )
                    }
                }
            }
            .onFailure { _ ->
                _state.update { it.copy(isClaimAvailable = false, hasError = true) }
            }
    }
}
