package settings

/**
 * The settings screen's five on/off flags besides [SettingsViewState], all false at start
 * (SettingsViewModel.viewState).
 */
data class ViewState(
    val isLoading: Boolean,
    val isCounting: Boolean,
    val showRateDialog: Boolean,
    val showLogoutDialog: Boolean,
    val showDeleteAccountDialog: Boolean,
)
