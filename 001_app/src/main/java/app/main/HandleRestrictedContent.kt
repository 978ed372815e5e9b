/*
 * Dialog event carrying a premium content type for restricted-content handling.
 */
package app.main

import app1001.common.domain.model.subscription.PremiumContentType

data class HandleRestrictedContent(val premiumContentType: PremiumContentType) : DialogEvent
