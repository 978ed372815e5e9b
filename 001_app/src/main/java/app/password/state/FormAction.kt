package app.password.state

import androidx.compose.ui.text.input.TextFieldValue

/** What the create-password form sends its view model (through ReferenceDispatcher kind 3). */
sealed interface FormAction

/** The password field changed; [value] is the field as now typed. */
data class FieldChangeAction(val value: TextFieldValue) : FormAction

/** Continue was pressed: the typed password is submitted. */
data object ResendAction : FormAction
