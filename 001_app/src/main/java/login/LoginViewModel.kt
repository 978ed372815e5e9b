package login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow.dispatch.ReferenceDispatcher
import app.login.AuthRepository
import app.ui.feature.login.LoginAction
import app.ui.feature.login.LoginEffect
import app.ui.feature.login.LoginState
import app.prefetch.EnvironmentHolder
import app.preferences.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import usecase.AppConfig
import usecase.CategorySource

/**
 * The phone-number login screen (ServiceProvider index 11). Actions reach it through
 * ReferenceDispatcher kind 12, which names it app.ui.feature.login.LoginViewModel; continue sends
 * a sign-in code by SMS to the number.
 */
class LoginViewModel(
    private val accountSource: CategorySource,
    authSource: CategorySource,
    val appConfig: AppConfig,
    private val preferenceStore: PreferenceStore,
) : ViewModel() {

    val mutableState = MutableStateFlow(LoginState())
    val state: StateFlow<LoginState> = mutableState.asStateFlow()

    /** True while the code request runs. */
    val loading = MutableStateFlow(false)

    /** The signed-in user's local store, whose testing-env setting the hidden code toggles. */
    val envHolder: Lazy<EnvironmentHolder> = lazy { accountSource.accountRepository }

    val repository = AuthRepository(authSource) { preferenceStore.clientSettings }

    private val effectChannel = Channel<LoginEffect>(Channel.BUFFERED)

    /** One-off results; each goes to one collector and is not replayed. */
    val effects: Flow<LoginEffect> = effectChannel.receiveAsFlow()

    private var request: Job? = null

    private val dispatcher = ReferenceDispatcher(
        1, this, LoginViewModel::class.java, "onAction", "onAction(Lapp/ui/feature/login/LoginAction;)V", 0, 12,
    )

    /** Takes the login screen's [action], as ReferenceDispatcher kind 12 does. */
    fun processEvent(action: LoginAction) {
        dispatcher(action)
    }

    fun emit(effect: LoginEffect) {
        viewModelScope.launch { effectChannel.send(effect) }
    }

    /** Whether a country is picked and the number has a valid length for it. */
    fun isValid(): Boolean = state.value.let { it.selectedCountry != null && it.isValidPhoneNumber }

    /**
     * Runs a request in viewModelScope unless one started here is still running, so a second tap
     * on continue does not send a second code. Returns the running request.
     */
    fun sendTo(block: suspend CoroutineScope.() -> Unit): Job {
        request?.takeIf { it.isActive }?.let { return it }
        return viewModelScope.launch(block = block).also { request = it }
    }
}
