package app1001.common.domain.model.safeMode

/**
 * Family (safe) mode as the main screen shows it: [activateSafeMode] is on while family mode is on
 * or being turned on, [showSafeModeSwitch] while the configuration offers the family-mode switch.
 */
data class SafeModeActivationState(
    val showSafeModeDialog: Boolean = false,
    val showSafeModeWarningDialog: Boolean = false,
    val activateSafeMode: Boolean = false,
    val showSafeModeSwitch: Boolean = false,
)
