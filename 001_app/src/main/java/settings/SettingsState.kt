package settings

/** Settings state handed to OperatorFlow kind 4's collector. */
class SettingsState
