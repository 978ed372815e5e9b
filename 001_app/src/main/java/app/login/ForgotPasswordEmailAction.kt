package app.login

import androidx.compose.ui.text.input.TextFieldValue

/**
 * The password field changed; [value] is the field as now typed.
 */
data class ForgotPasswordEmailAction(val value: TextFieldValue) : AuthEvent
