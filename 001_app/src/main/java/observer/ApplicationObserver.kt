package observer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Observes the lifecycle of the whole process (the application registers it with
 * ProcessLifecycleOwner): the process is in the foreground from the first activity's onStart
 * until the last one stops.
 */
@Singleton
class ApplicationObserver @Inject constructor() : DefaultLifecycleObserver {
    private val foreground = MutableStateFlow(false)

    /** False until the process first comes to the foreground. */
    val isAppForeground: StateFlow<Boolean> = foreground.asStateFlow()

    override fun onStart(owner: LifecycleOwner) {
        foreground.value = true
    }

    override fun onStop(owner: LifecycleOwner) {
        foreground.value = false
    }
}
