/*
 * When offline, sends TrackStates(false) to the view model. Otherwise it refreshes content only if
 * safe-mode activation is currently set, and does nothing if not.
 */
package app.main

internal class SafeModeLambda(
    private val viewModel: MainViewModel,
    private val offline: Boolean = false,
) {
    suspend operator fun invoke() = if (offline) {
        viewModel.onEvent(TrackStates(false))
    } else when {
        viewModel.safeModeActivationState.value.activateSafeMode -> viewModel.refreshContent()
        else -> Unit
    }
}
