package app1001.common.domain.model.mika

import androidx.compose.ui.unit.LayoutDirection
import app1001.common.domain.model.ApplicationPreferences
import app1001.common.domain.model.cms.SpecialPagesEntries
import usecase.PlayerCmsConfiguration

/**
 * The remote app configuration.
 */
data class MikaConfigurationResponse(
    val appName: String = "",
    val cdn: Cdn = Cdn(),
    val services: Services = Services(),
    val search: SearchConfig = SearchConfig(),
    val subscription: SubscriptionConfig = SubscriptionConfig(),
    val ui: Ui = Ui(),
    val prefetchConfig: PrefetchConfig = PrefetchConfig(),
    val video: Video = Video(),
    val navigation: Navigation = Navigation(),
    val safeMode: Boolean = false,
    val telcoOtpLength: Int = TELCO_DEFAULT_OTP_LENGTH,
    val ratingPromptThreshold: Int = 0,
    /** Whether the user picks the stream provider (the app or a partner) of free content. */
    val streamProviderSelectEnabled: Boolean = false,
    /** Seconds an OTP screen waits before a new code may be asked for. */
    val resendOTPTimer: Int = RESEND_OTP_DEFAULT_TIMER,
    /** The player's CMS settings (the ad tag template, cue points, skip-intro and next-episode times). */
    val player: PlayerCmsConfiguration = PlayerCmsConfiguration(),
    /** Whether titles may be downloaded for offline playback (GeneralState.enableOfflineDownloads). */
    val enableOfflineDownloads: Boolean = false,
    /** The pages the app opens from fixed places (the privacy link), by page id. */
    val specialPages: SpecialPagesEntries = SpecialPagesEntries(),
) {
    companion object {
        const val TELCO_DEFAULT_OTP_LENGTH = 6
        const val RESEND_OTP_DEFAULT_TIMER = 60

        private val RTL_LANGUAGES = setOf("ar", "fa", "he", "ku", "ur")

        /** Right to left for the app languages written that way, otherwise left to right. */
        fun layoutDirection(preferences: ApplicationPreferences): LayoutDirection {
            val language = preferences.localeCode.substringBefore('-').substringBefore('_').lowercase()
            return if (language in RTL_LANGUAGES) LayoutDirection.Rtl else LayoutDirection.Ltr
        }
    }
}
