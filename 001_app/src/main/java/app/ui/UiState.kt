package app.ui

/**
 * What every screen state tells its screen in common: whether it is showing an error.
 */
interface UiState {
    val isError: Boolean
}
