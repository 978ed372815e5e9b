package app1001.common.domain.model.isp

/**
 * The ISP detected for the current connection, with the URLs of its login flow.
 */
data class ISPResponse(
    val name: String? = null,
    val autoLoginUrl: String? = null,
    val getUserInfoUrl: String? = null,
)
