package app.otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.StreamingApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import usecase.AppConfig

/**
 * An OTP code screen's view model: the code sent by SMS to [phoneNumber] is typed and checked with
 * the backend through [apiClient] (a correct code signs the user in). Resending waits for the
 * countdown, [configRepository]'s resendOTPTimer seconds, which starts with the screen.
 */
open class OtpCodeViewModel(
    val configRepository: AppConfig,
    val apiClient: StreamingApiClient,
    val phoneNumber: String,
) : ViewModel() {
    val mutableState = MutableStateFlow(
        OtpCodeState(timer = configRepository.getConfig().resendOTPTimer, isTimerRunning = true)
    )
    val state: StateFlow<OtpCodeState> = mutableState.asStateFlow()

    /** Emits once the code is verified. */
    val effects: Flow<Boolean> = state.map { it.isVerified }.filter { it }

    /** The running countdown; replaced (the old one cancelled) when a new code is asked for. */
    var timerJob: Job? = null

    init {
        timerJob = viewModelScope.launch { countDown() }
    }

    /** Runs [task] in viewModelScope. */
    fun sendTo(task: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = task)

    /** Counts [OtpCodeState.timer] down once a second; at 0 the timer stops and resending is allowed. */
    suspend fun countDown() {
        while (mutableState.value.timer > 0) {
            delay(1000L)
            mutableState.update { it.copy(timer = (it.timer - 1).coerceAtLeast(0)) }
        }
        mutableState.update { it.copy(isTimerRunning = false, canResend = true) }
    }
}
