package uistate

/**
 * Deep-link login state of a screen; changes are made by copying, as in
 * state.update { it.copy(...) }. [isDeepLinkLogin] says the deep-link login is to be shown;
 * [pendingDeepLinkUserId] is the deep-link user still waiting to be logged in, empty when none.
 */
data class ScreenUiState(
    val isDeepLinkLogin: Boolean = false,
    val pendingDeepLinkUserId: String = "",
    /** A sign-out is running; then it is complete. */
    val isLoading: Boolean = false,
    val isComplete: Boolean = false,
)
