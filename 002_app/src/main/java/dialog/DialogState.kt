package dialog

/**
 * Which of the deep-link dialogs are shown; the initial state shows none.
 */
data class DialogState(
    val showDeepLinkLoginDialog: Boolean,
    val showDifferentAccountDialog: Boolean,
    val showErrorDialog: Boolean,
)
