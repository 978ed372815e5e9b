package app.subscription.ui

import android.content.Context

/** The package details screen's events, handled by SubscriptionViewModel.onEvent. */
sealed interface SetAudioTracksAction

/** Hides the telecom-renewal banner. */
data object ClearAction : SetAudioTracksAction

/** Reloads the subscription's validity, e.g. on return from the store. */
data object RefreshAction : SetAudioTracksAction

data object ShowCancelDialogAction : SetAudioTracksAction

data object DismissCancelDialogAction : SetAudioTracksAction

/** The user keeps the subscription from the cancel dialog. */
data object KeepSubscriptionAction : SetAudioTracksAction

/** The user confirms cancelling; [context] opens the store's subscription page. */
class CancelSubscriptionAction(val context: Context) : SetAudioTracksAction

/** Closes the dialog and reloads the latest subscription. */
data object ContinueAction : SetAudioTracksAction

/** Hides the cancel-subscription notification. */
data object DismissMessageAction : SetAudioTracksAction

/** One item a package includes, as the details screen lists it. */
data class PackageItemUi(val icon: String, val name: String)

/** Subscription events tracked by constant; the lowercased name is the event name. */
enum class SubscriptionAnalyticsEvent { KEEP_SUBSCRIPTION }
