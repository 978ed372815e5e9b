package app.main

/**
 * The app-wide message dialog: shown while [isVisible], with the text [message]'s second element.
 * The first element names the message. The default shows nothing.
 */
data class MessageDialogState(
    val isVisible: Boolean = false,
    val message: Pair<String, String> = "" to "",
)
