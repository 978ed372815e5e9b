/*
 * Holds the main screen's whole UI state as one immutable value. It covers session and login
 * details, subscription and grace-period text, splash and onboarding progress, many dialog and
 * modal visibility flags, a configuration response with its dictionary, and the mini-player.
 * Callers change it by copying with new field values, as the premium-access check does when it
 * sets restrictionType inside a state-flow update. As a data class, two states with equal fields
 * are equal, so an update that produces an equal value emits nothing new. The no-argument
 * constructor supplies the starting value.
 */
package app.main

import app1001.common.domain.model.Media
import app1001.common.domain.model.consent.ConsentUserResponse
import app1001.common.domain.model.isp.GracePeriodStatus
import app1001.common.domain.model.isp.RestrictionType
import app1001.common.domain.model.login.App1001CustomEnv
import app1001.common.domain.model.mika.MikaConfigurationResponse

/**
 * Four fields are nullable: gracePeriodStatus, userConsentStatus, tempMediaForConsent and
 * miniPlayerContent. The generated equals, hashCode and copy cover all forty-one properties,
 * including the mikaDictionary map and the nested config and environment objects, so those types'
 * own equality decides whether two states match. copy is shallow, so Media objects, the map and
 * the config objects are shared between the old and new state rather than duplicated.
 */
data class MainActivityState(
    val gracePeriodStatus: GracePeriodStatus?,
    val ispName: String,
    val contentProvider: String,
    val cloudinaryImageUrl: String,
    val userId: String,
    val isAppLoading: Boolean,
    val showProceedToLoginDialog: Boolean,
    val backToContentDetails: Boolean,
    val assetId: String,
    val showConsentUserDialog: Boolean,
    val userConsentStatus: ConsentUserResponse?,
    val tempMediaForConsent: Media?,
    val expiredTime: String,
    val showLaligaPromotionDialog: Boolean,
    val isSplashCompleteWithDelay: Boolean,
    val startWithOnboardingFlow: Boolean,
    val showSubscriptionInfoModal: Boolean,
    val mikaConfig: MikaConfigurationResponse,
    val mikaDictionary: Map<String, Any?>,
    val restrictionType: RestrictionType,
    val showDifferentAccountDialog: Boolean,
    val deepLinkUserId: String,
    val hasCustomEnv: Boolean,
    val isSplashComplete: Boolean,
    val app1001CustomEnv: App1001CustomEnv,
    val showVpnModal: Boolean,
    val showPremiumDialog: Boolean,
    val showSubscriptionExpiredDialog: Boolean,
    val isUserLoggedIn: Boolean,
    val logoutMessage: String,
    val gracePeriodEndDate: String,
    val subscriptionName: String,
    val consentText: String,
    val isFirstLaunch: Boolean,
    val isOnboardingCompleted: Boolean,
    val showIspSelectionDialog: Boolean,
    val showAppUpdateDialog: Boolean,
    val familyMode: Boolean,
    val showLaligaOffer: Boolean,
    val isMiniPlayerVisible: Boolean,
    val miniPlayerContent: Media?
) {
    /**
     * Initial state: empty strings, all flags false, no grace period, consent status, pending
     * media or mini-player content, RestrictionType.None, and default config and environment objects.
     */
    constructor() : this(
        gracePeriodStatus = null,
        ispName = "",
        contentProvider = "",
        cloudinaryImageUrl = "",
        userId = "",
        isAppLoading = false,
        showProceedToLoginDialog = false,
        backToContentDetails = false,
        assetId = "",
        showConsentUserDialog = false,
        userConsentStatus = null,
        tempMediaForConsent = null,
        expiredTime = "",
        showLaligaPromotionDialog = false,
        isSplashCompleteWithDelay = false,
        startWithOnboardingFlow = false,
        showSubscriptionInfoModal = false,
        mikaConfig = MikaConfigurationResponse(),
        mikaDictionary = emptyMap(),
        restrictionType = RestrictionType.None,
        showDifferentAccountDialog = false,
        deepLinkUserId = "",
        hasCustomEnv = false,
        isSplashComplete = false,
        app1001CustomEnv = App1001CustomEnv(),
        showVpnModal = false,
        showPremiumDialog = false,
        showSubscriptionExpiredDialog = false,
        isUserLoggedIn = false,
        logoutMessage = "",
        gracePeriodEndDate = "",
        subscriptionName = "",
        consentText = "",
        isFirstLaunch = false,
        isOnboardingCompleted = false,
        showIspSelectionDialog = false,
        showAppUpdateDialog = false,
        familyMode = false,
        showLaligaOffer = false,
        isMiniPlayerVisible = false,
        miniPlayerContent = null
    )
}
