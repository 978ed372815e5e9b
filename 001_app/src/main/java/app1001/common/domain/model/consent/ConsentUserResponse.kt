package app1001.common.domain.model.consent

/**
 * The user's answer to the consent prompt as stored by the backend.
 */
data class ConsentUserResponse(
    val consentCode: String = "",
    val accepted: Boolean = false,
)
