package settings

/** What the settings screen reports to [SettingsViewModel.onViewEvent]. */
sealed interface SettingsViewEvent {
    /** A settings entry was tapped. */
    data object OnSettingClicked : SettingsViewEvent

    /** An external link was opened: starts (or resumes) the three-second countdown. */
    data object OpenUrl : SettingsViewEvent

    /** The rate-the-app entry was tapped. */
    data object RateSettingClick : SettingsViewEvent
}
