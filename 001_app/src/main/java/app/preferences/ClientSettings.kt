package app.preferences

/**
 * What the API client sends with every request: the content language, this installation's device
 * id and the platform name.
 */
data class ClientSettings(
    val language: String = "en",
    val deviceId: String = "",
    val platform: String = "android",
)
