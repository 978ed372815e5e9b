/*
 * Serializable OTP verification result; missing fields decode as failure and no link.
 */
package app1001.common.domain.model.telecoms

import kotlinx.serialization.Serializable

@Serializable
data class TelecomVerifyOtpResponse(
    val success: Boolean = false,
    val magicLink: String? = null
)
