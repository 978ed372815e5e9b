package app.ui.feature.login

import androidx.compose.ui.text.input.TextFieldValue
import countries.CountryData

/** What the login screen sends its view model (through ReferenceDispatcher kind 12). */
sealed interface LoginAction

/** The number field changed; [value] is the field as now typed. */
data class LoginFieldTask(val value: TextFieldValue) : LoginAction

/** A country was picked in the country picker. */
data class LoginSignupAction(val value: CountryData) : LoginAction

/** Continue was pressed. */
data object LoginSubmitAction : LoginAction

/** The error dialog was dismissed. */
data object LoginResetAction : LoginAction
