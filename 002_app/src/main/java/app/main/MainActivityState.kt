/*
 * Holds the main activity's screen state as one immutable value, combining account, provider,
 * consent, configuration, restriction and splash data with flags for its dialogs and modals. Every
 * property has a default, so calling the constructor with no arguments gives a complete starting
 * state. Being a data class, it provides a generated copy function for making changed instances.
 */
package app.main

import app1001.common.domain.model.Media
import app1001.common.domain.model.consent.ConsentUserResponse
import app1001.common.domain.model.isp.GracePeriodStatus
import app1001.common.domain.model.isp.RestrictionType
import app1001.common.domain.model.login.App1001CustomEnv
import app1001.common.domain.model.mika.MikaConfigurationResponse

/**
 * Empty strings and false mean not yet set. The two status fields stay null until filled,
 * mikaConfig and app1001CustomEnv start as default-constructed objects, and restrictionType starts
 * as None.
 */
data class MainActivityState (
    val gracePeriodStatus: GracePeriodStatus? = null,
    val ispName: String = "",
    val contentProvider: String = "",
    val cloudinaryImageUrl: String = "",
    val userId: String = "",
    val isAppLoading: Boolean = false,
    val showProceedToLoginDialog: Boolean = false,
    val backToContentDetails: Boolean = false,
    val assetId: String = "",
    val showConsentUserDialog: Boolean = false,
    val userConsentStatus: ConsentUserResponse? = null,
    val tempMediaForConsent: Media? = null,
    val expiredTime: String = "",
    val showLaligaPromotionDialog: Boolean = false,
    val isSplashCompleteWithDelay: Boolean = false,
    val startWithOnboardingFlow: Boolean = false,
    val showSubscriptionInfoModal: Boolean = false,
    val mikaConfig: MikaConfigurationResponse = MikaConfigurationResponse(),
    val mikaDictionary: Map<String, String> = emptyMap(),
    val restrictionType: RestrictionType = RestrictionType.None,
    val showDifferentAccountDialog: Boolean = false,
    val deepLinkUserId: String = "",
    val hasCustomEnv: Boolean = false,
    val isSplashComplete: Boolean = false,
    val app1001CustomEnv: App1001CustomEnv = App1001CustomEnv(),
    val showVpnModal: Boolean = false,
)
