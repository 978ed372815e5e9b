package app.main

import androidx.activity.ComponentActivity
import coil.ImageLoader

/**
 * An event sent to [MainViewModel.onEvent]. Dialog actions, cast callbacks and the activity's
 * lifecycle events all arrive through this one entry point.
 */
interface DialogEvent

/**
 * A [DialogEvent] raised by the main activity itself or by the main screen rather than by one of
 * its dialogs.
 */
interface MainEvent : DialogEvent

/**
 * Where a gated action sends the user: to login or to the subscription flow. Sent once on
 * [MainViewModel.effectChannel].
 */
interface AccessFlow

/** Opens [route] (the help page, from the grace-period alert's contact support). */
data class RouteAccessFlow(val route: String) : AccessFlow

/**
 * Sent from onCreate. The splash screen stays until the view model has consumed it, that is until
 * the first configuration load has finished.
 */
data class ActivityCreatedEvent(val activity: ComponentActivity) : MainEvent

/**
 * Sent from onCreate once the content is about to be set, with the application's image loader.
 */
data class AppReadyEvent(val activity: ComponentActivity, val imageLoader: ImageLoader) : MainEvent

/**
 * Sent from onDestroy, before the activity is torn down.
 */
data object ActivityDestroyed : MainEvent

/**
 * The OSN plan choice from the ISP bottom sheet; value is handed to the OSN activation unchanged.
 */
data class ApplyBooleanAction(val value: Boolean) : DialogEvent

/**
 * The TOD plan choice from the ISP bottom sheet; value is handed to the TOD activation unchanged.
 */
data class ApplyFlagAction(val value: Boolean) : DialogEvent

/**
 * Closing the La Liga popup. value is true when the popup was closed in phase 2, false when the
 * user tapped "got it".
 */
data class LaLigaPopupAction(val value: Boolean) : DialogEvent

/** The family-mode entry was tapped: family mode is to be turned on. */
data object FamilyModeClicked : DialogEvent

/** The family-mode switch was flipped. */
data object ToggleFamilyMode : DialogEvent

/** Shows the activation prompt; [source] names where it was asked for. */
data class ActivationPrompt(val source: String, val renewal: Boolean) : DialogEvent

/** Whether the app's states are tracked; SafeModeLambda sends false when it completes offline. */
data class TrackStates(val value: Boolean) : DialogEvent
