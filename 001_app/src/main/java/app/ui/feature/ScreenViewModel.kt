/*
 * Base view model that sends events, loading visibility and errors through buffered channels and
 * exposes each one as a flow. Each send runs in its own coroutine in viewModelScope, so the
 * sending methods return without suspending. launchWithLoading sends true before the block and
 * false after it. Subclasses provide the UI state through createFlow.
 */
package app.ui.feature

import kotlinx.coroutines.flow.StateFlow as Z_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class ScreenViewModel : ViewModel() {
    private val eventChannel = Channel<Any?>(Channel.BUFFERED)
    /**
     * With receiveAsFlow, each event goes to only one collector; if there are several collectors,
     * the events are split among them.
     */
    val events = eventChannel.receiveAsFlow()

    private val visibilityChannel = Channel<Boolean>(Channel.BUFFERED)
    val visibility = visibilityChannel.receiveAsFlow()

    private val loading = MutableStateFlow(false)

    private val errorChannel = Channel<Throwable>(Channel.BUFFERED)
    val error = errorChannel.receiveAsFlow()

    private fun showLoading() {
        loading.update { true }
        viewModelScope.launch { visibilityChannel.send(true) }
    }

    private fun hideLoading() {
        loading.update { false }
        viewModelScope.launch { visibilityChannel.send(false) }
    }

    fun sendError(error: Throwable) {
        viewModelScope.launch { errorChannel.send(error) }
    }

    fun sendEvent(event: Any?) {
        viewModelScope.launch { eventChannel.send(event) }
    }

    fun <T> Channel<T>.sendTo(value: T) {
        viewModelScope.launch {
            send(value)
        }
    }

    /**
     * hideLoading sits in finally, so false is still sent when the block throws or is cancelled.
     */
    protected fun launchWithLoading(block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launch {
            showLoading()
            try {
                block()
            } finally {
                hideLoading()
            }
        }

    protected abstract fun createFlow(): Z_2<*>

    /**
     * createFlow runs on every call, so repeated calls may return different flows unless the
     * subclass caches its flow.
     */
    fun uiState() = createFlow()
}
