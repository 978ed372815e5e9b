package app.password.verify

import androidx.lifecycle.ViewModel
import app.api.StreamingApiClient
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The new-password screen's view model, after the forgot-password code signed the user in: the
 * password is checked against [passwordRules] as it is typed and saved through [apiClient].
 */
class VerificationViewModel(
    val apiClient: StreamingApiClient,
    passwordRules: List<Any>,
) : ViewModel() {
    val mutableState = MutableStateFlow(VerificationState(channel = passwordRules))
    val state: StateFlow<VerificationState> = mutableState.asStateFlow()

    private val effectChannel = Channel<VerificationEffect>(Channel.BUFFERED)

    /** One-off outcomes (the password saved), each to one collector. */
    val effects: Flow<VerificationEffect> = effectChannel.receiveAsFlow()

    suspend fun sendEffect(effect: VerificationEffect) {
        effectChannel.send(effect)
    }
}
