package app.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The password screen: sign-in with the phone number and a password, and the forgot-password
 * request that sends a reset code by SMS. Events reach it through ReferenceDispatcher (kind 11),
 * which runs PasswordValidationCoroutine, PasswordSubmitCoroutine and ResetPasswordCoroutine.
 */
open class ForgotPasswordViewModel(
    val loginRepository: PasswordSignIn,
    val resetRepository: AuthRepository,
) : ViewModel() {

    internal val mutableUiState = MutableStateFlow(PasswordState.EMPTY)
    internal val uiState: StateFlow<PasswordState> = mutableUiState.asStateFlow()

    /** True while a sign-in request runs. */
    val loading = MutableStateFlow(false)

    private val effectChannel = Channel<PasswordEffect>(Channel.BUFFERED)

    /** One-off results; each goes to one collector and is not replayed. */
    val effects: Flow<PasswordEffect> = effectChannel.receiveAsFlow()

    private var request: Job? = null

    fun showLoading() {
        loading.value = true
        mutableUiState.update { it.copy(isLoading = true) }
    }

    fun hideLoading() {
        loading.value = false
        mutableUiState.update { it.copy(isLoading = false) }
    }

    fun sendEvent(effect: PasswordEffect) {
        viewModelScope.launch { effectChannel.send(effect) }
    }

    /**
     * Runs a request in viewModelScope unless one started here is still running, so a second tap
     * on submit does not send the password twice. Returns the running request.
     */
    fun sendTo(block: suspend CoroutineScope.() -> Unit): Job {
        request?.takeIf { it.isActive }?.let { return it }
        return viewModelScope.launch(block = block).also { request = it }
    }
}
