package app1001.common.domain.model.safeMode

data class SafeModeActivationState(
    val showSafeModeDialog: Boolean = false,
    val showSafeModeWarningDialog: Boolean = false,
)
