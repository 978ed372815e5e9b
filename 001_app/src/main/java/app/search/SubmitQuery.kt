/*
 * Carries the edited query TextFieldValue as a ClearAction.
 */
package app.search

import androidx.compose.ui.text.input.TextFieldValue

data class SubmitQuery(val query: TextFieldValue) : ClearAction
