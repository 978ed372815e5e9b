/*
 * Defines the closed set of events that the main screen's UI hands to its view model, grouped by
 * banner, bottom sheet or dialog. Objects carry no data. Data classes carry what the handler
 * needs, such as a plan id, a phone number, a restriction type, a message action or a consent
 * response. Because the class is sealed, an exhaustive when over it must handle any subclass added
 * here.
 */
package app1001.common.feature.main

import app1001.common.domain.model.consent.ConsentUserResponse
import app1001.common.domain.model.isp.RestrictionType

/**
 * User actions from the app-wide banners, dialogs and bottom sheets, handled by the main view
 * model.
 */
sealed class MainActivityEvent {
    /**
     * Asks for the failed activation to be tried again.
     */
    data object OnTryActivationAgain : MainActivityEvent()

    // ISP bottom sheets
    data object OnBackFromOsnBottomSheet : MainActivityEvent()
    data object OnCloseOsnBottomSheet : MainActivityEvent()
    /**
     * Carries the id of the OSN plan picked in the bottom sheet.
     */
    data class SelectOsnFromBottomSheet(val planId: String) : MainActivityEvent()
    data object OnBackFromTodBottomSheet : MainActivityEvent()
    data object OnCloseTodBottomSheet : MainActivityEvent()
    data class SelectTodPlanFromBottomSheet(val planId: String) : MainActivityEvent()

    // Telecom activation
    data object OnTelecomsCountryOptionClicked : MainActivityEvent()
    /**
     * Carries the changed phone number.
     */
    data class OnTelecomsPhoneNumberChanged(val phoneNumber: String) : MainActivityEvent()
    data object OnTelecomsActivationCodeRequested : MainActivityEvent()
    data object OnTelecomsInterimActivationRequested : MainActivityEvent()
    data object OnTelecomsResendCodeClicked : MainActivityEvent()
    data object OnTelecomsActivationRequested : MainActivityEvent()

    // Premium, subscription and restriction dialogs
    data object OnPremiumDialogDismissed : MainActivityEvent()
    /**
     * Carries the RestrictionType that the subscribe click came from.
     */
    data class OnSubscribeClicked(val restrictionType: RestrictionType) : MainActivityEvent()
    data object OnSubscriptionExpiredDialogDismissed : MainActivityEvent()
    data object OnRenewSubscriptionClicked : MainActivityEvent()
    data object OnRestrictionDialogDismissed : MainActivityEvent()
    data object OnRestrictionUpgradeClicked : MainActivityEvent()
    data object OnTodRestrictionDialogDismissed : MainActivityEvent()

    // Message dialog
    data object OnMessageDialogDismissed : MainActivityEvent()
    /**
     * Carries the action string of the button pressed in the message dialog.
     */
    data class OnMessageDialogAction(val action: String) : MainActivityEvent()

    // Safe mode
    data class ShowSafeModeActivationDialog(val show: Boolean) : MainActivityEvent()
    /**
     * Asks for safe mode to be switched on.
     */
    data object EnableSafeMode : MainActivityEvent()

    // Grace period dialog
    data object OnGracePeriodDialogDismissed : MainActivityEvent()
    data object OnGracePeriodRenewClicked : MainActivityEvent()
    data object OnGracePeriodContactSupportClicked : MainActivityEvent()
    data object OnGracePeriodRemindLaterClicked : MainActivityEvent()

    // Consent dialog
    data class OnConsentAccepted(val response: ConsentUserResponse) : MainActivityEvent()
    /**
     * Like acceptance, rejection carries the user's consent response.
     */
    data class OnConsentRejected(val response: ConsentUserResponse) : MainActivityEvent()

    // Onboarding, ISP selection and app update dialogs
    data object OnOnboardingDialogDismissed : MainActivityEvent()
    data object OnOnboardingDialogConfirmed : MainActivityEvent()
    data object OnIspSelectionDialogDismissed : MainActivityEvent()
    /**
     * Confirms the ISP chosen in the selection dialog.
     */
    data object OnIspSelectionConfirmed : MainActivityEvent()
    data object OnAppUpdateDialogDismissed : MainActivityEvent()
    data object OnAppUpdateClicked : MainActivityEvent()
}
