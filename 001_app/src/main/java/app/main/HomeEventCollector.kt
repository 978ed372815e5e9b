/*
 * Turns values from several view model flows into state updates, dialogs, playback and reloads,
 * with one class serving every flow through a numeric kind. Kind 1 is used for activation events
 * and kind 6 for reload requests, and each branch casts the value to the type its flow emits.
 */
package app.main

import app.activation.ActivationDismissed
import app.activation.ActivationEvent
import app.activation.ActivationSucceeded
import app.activation.ShowActivation
import app.player.ui.isFreeContent
import app.player2.PlayRequest
import app1001.common.domain.model.ApplicationPreferences
import app1001.common.domain.model.Movie
import app1001.common.domain.model.createMedia
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Shared collector for the view model's flows; [kind] selects which flow's values it handles.
 */
class HomeEventCollector(
    val viewModel: MainViewModel,
    val kind: Int,
) : FlowCollector<Any?> {

    /**
     * If a value's type does not match the kind, the cast throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val isEntitled = value as Boolean
                viewModel.uiState.update {
                    // The offer shows only when the user is not entitled and the subscription flag
                    // is on. For example, an entitlement of false with laligaOffer true gives
                    // true.
                    it.copy(showLaligaOffer = !isEntitled && viewModel.uiState.value.mikaConfig.subscription.laligaOffer)
                }
            }
            1 -> {
                val event = value as ActivationEvent
                if (event is ShowActivation) {
                    viewModel.sendEvent(viewModel.dialogEvents, ActivationPrompt("", false))
                } else if (event == ActivationDismissed) {
                    viewModel.activationDismissals.tryEmit(Unit)
                }
            }
            2 -> {
                val state = value as MainUiState
                // Only the two mini-player fields are copied; the rest of the incoming state is
                // ignored.
                viewModel.uiState.update {
                    it.copy(
                        isMiniPlayerVisible = state.isMiniPlayerVisible,
                        miniPlayerContent = state.miniPlayerContent,
                    )
                }
            }
            3 -> {
                val movie = value as Movie
                val media = createMedia(movie)
                // Movies that are not free are turned into media but never played.
                if (isFreeContent(movie)) {
                    viewModel.play(PlayRequest(media))
                }
            }
            4 -> if ((value as ActivationSucceeded) == ActivationSucceeded) {
                viewModel.reload()
            }
            5 -> {
                val preferences = value as ApplicationPreferences
                viewModel.appState.update { it.copy(localeCode = preferences.localeCode) }
                viewModel.downloads.settings.value = preferences.downloadOnlyOnWifi
            }
            else -> if (value as Boolean) {
                viewModel.reload()
            }
        }
    }
}
