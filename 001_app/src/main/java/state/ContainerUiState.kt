package state

/**
 * What ContainerContent shows of a page's containers besides the containers themselves: whether
 * its padding follows the system bars ([applyInsets]), whether the backend could not be reached
 * for any of them ([backendError]) and whether none has anything to show ([empty]).
 */
data class ContainerUiState(
    @JvmField val applyInsets: Boolean = false,
    @JvmField val backendError: Boolean = false,
    @JvmField val empty: Boolean = false,
)
