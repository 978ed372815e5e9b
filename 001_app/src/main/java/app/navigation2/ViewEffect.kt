package app.navigation2

/**
 * A one-off effect the main view model asks the UI to carry out, such as opening the player.
 * Collected by [MainNavigator.HandlePremium].
 */
interface ViewEffect
