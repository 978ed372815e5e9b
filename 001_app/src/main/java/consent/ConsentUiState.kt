package consent

/**
 * A message a screen shows over its content: [message] a string resource, shown while [status] is
 * [ConsentStatus.Error] (a container's link that failed to open, the subscriptions that failed to
 * load).
 */
data class ConsentUiState(
    val message: Int? = null,
    val status: ConsentStatus? = null,
)

enum class ConsentStatus {
    Error,
}
