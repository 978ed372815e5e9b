package app.ui.feature.login

import androidx.compose.ui.text.input.TextFieldValue
import countries.CountryData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** A national number has at most 15 digits with the dial code (E.164) and at least 7 without. */
private fun isValidNumber(country: CountryData?, typed: String): Boolean {
    val digits = typed.count(Char::isDigit)
    val dialDigits = country?.dialCode?.count(Char::isDigit) ?: 0
    return country != null && digits == typed.length && digits >= 7 && digits + dialDigits <= 15
}

/** The number field changed: the field is stored as typed and checked again; an error clears. */
class LoginFieldUpdateTask(
    private val viewModel: LoginViewModel,
    private val value: TextFieldValue,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mutableState.update {
            it.copy(
                country = value,
                isValidPhoneNumber = isValidNumber(it.selectedCountry, value.text),
                loadingError = false,
            )
        }
    }
}

/** A country was picked: its dial code now prefixes the number, which is checked again. */
class LoginSignupTask(
    private val viewModel: LoginViewModel,
    private val country: CountryData,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mutableState.update {
            it.copy(selectedCountry = country, isValidPhoneNumber = isValidNumber(country, it.country.text))
        }
    }
}

/**
 * Continue: asks the backend to send a sign-in code to the number. A code that went out moves the
 * screen on (CodeSent); a failure, or an answer naming nobody, shows the error dialog.
 */
class LoginSubmitTask(
    private val viewModel: LoginViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val phoneNumber = viewModel.state.value.phoneNumber
        viewModel.loading.value = true
        val sentTo = viewModel.repository.sendSms(phoneNumber).getOrNull()?.to.orEmpty()
        viewModel.loading.value = false
        if (sentTo.isEmpty()) {
            viewModel.mutableState.update { it.copy(loadingError = true) }
        } else {
            viewModel.emit(CodeSent(sentTo))
        }
    }
}
