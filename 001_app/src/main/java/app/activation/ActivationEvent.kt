package app.activation

/** What the activation flow reports to the main screen. */
sealed interface ActivationEvent

/** The activation prompt should be shown. */
data object ShowActivation : ActivationEvent

/** The user dismissed the activation prompt. */
data object ActivationDismissed : ActivationEvent

/** The activation went through; what the app shows must be loaded again. */
data object ActivationSucceeded : ActivationEvent
