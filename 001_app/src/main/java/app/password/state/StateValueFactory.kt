package app.password.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.login.AuthRepository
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
 * The create-password screen's view model. Form actions reach it through ReferenceDispatcher
 * kind 3; the rules are loaded when it is built (loadPasswordRulesJob) and continue runs
 * submitPasswordJob.
 */
class StateValueFactory(
    val passwordRepository: AuthRepository,
    val passwordRulesRepository: PasswordRulesRepository = PasswordRulesRepository,
) : ViewModel() {

    val stateFlow = MutableStateFlow(CreatePasswordState.EMPTY)
    val state: StateFlow<CreatePasswordState> = stateFlow.asStateFlow()

    private val effectChannel = Channel<PasswordCreated>(Channel.BUFFERED)

    /** One-off results; each goes to one collector and is not replayed. */
    val effects: Flow<PasswordCreated> = effectChannel.receiveAsFlow()

    private var request: Job? = null

    init {
        sendTo { loadPasswordRulesJob() }
    }

    /** A request starts: loading shows and the last error clears. */
    fun onRequestStarted() {
        stateFlow.update { it.copy(isLoading = true, authError = null, isError = false) }
    }

    fun sendEffect(effect: PasswordCreated) {
        viewModelScope.launch { effectChannel.send(effect) }
    }

    /**
     * Runs a request in viewModelScope unless one started here is still running; loading is
     * hidden when it ends, however it ends.
     */
    fun sendTo(block: suspend CoroutineScope.() -> Unit): Job {
        request?.takeIf { it.isActive }?.let { return it }
        return viewModelScope.launch {
            try {
                block()
            } finally {
                stateFlow.update { it.copy(isLoading = false) }
            }
        }.also { request = it }
    }
}

/** The password was stored; the screen moves on. */
data object PasswordCreated
