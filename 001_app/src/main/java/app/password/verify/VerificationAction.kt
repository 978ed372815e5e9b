package app.password.verify

import androidx.compose.ui.text.input.TextFieldValue

/** What the new-password screen sends its view model. */
sealed interface VerificationAction

/** The password field changed to [value]. */
data class ChannelSelected(val value: TextFieldValue) : VerificationAction

/** Continue was tapped: the password is sent when it meets the rules. */
data object VerificationConfirmAction : VerificationAction

/** What the new-password screen is told once. */
sealed interface VerificationEffect

/** The new password was saved. */
data object PasswordChanged : VerificationEffect
