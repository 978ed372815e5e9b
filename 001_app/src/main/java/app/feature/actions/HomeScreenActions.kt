package app.feature.actions

import app.main.FamilyModeClicked
import app.main.LogMenuClickedEvent
import app.main.MainViewModel
import app.main.ToggleFamilyMode
import app.main.remindLater
import app.player2.TopLevelNavigationItem
import kotlinx.coroutines.flow.update
import playback.PlayerActions

/**
 * The home screen's dialog and banner actions on the main view model, by [code]: 3 the safe-mode
 * banner's action (turns family mode off or on), 4 and 6 close the safe-mode dialog, 5 turns safe
 * mode on from it, 7 and 8 close the ISP subscription dialog (8: asks again later).
 */
class MainViewModelAction(private val viewModel: MainViewModel, private val code: Int) : () -> Unit {
    override fun invoke() {
        when (code) {
            3 -> viewModel.processEvent(ToggleFamilyMode)
            5 -> {
                viewModel.familyModeController.safeModeState.update { it.copy(showSafeModeDialog = false) }
                viewModel.processEvent(FamilyModeClicked)
            }
            4, 6 -> viewModel.familyModeController.safeModeState.update { it.copy(showSafeModeDialog = false) }
            8 -> {
                viewModel.ispSubscriptionState.update { it.copy(showIspDialog = false) }
                viewModel.remindLater()
            }
            else -> viewModel.ispSubscriptionState.update { it.copy(showIspDialog = false) }
        }
    }
}

/** A bottom-bar item's click ([code] 12): the main view model logs the menu. */
class MainViewModelItemAction(
    private val viewModel: MainViewModel,
    private val code: Int,
) : (TopLevelNavigationItem) -> Unit {
    override fun invoke(item: TopLevelNavigationItem) {
        viewModel.processEvent(LogMenuClickedEvent(item))
    }
}

/** A content error's buttons: even [code]s are the error's action, odd ones its dismissal. */
class PlayerErrorAction(private val playerActions: PlayerActions, private val code: Int) : () -> Unit {
    override fun invoke() {
        if (code % 2 == 0) playerActions.onErrorAction() else playerActions.onErrorDismissed()
    }
}
