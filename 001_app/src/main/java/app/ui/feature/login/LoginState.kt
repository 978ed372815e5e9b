package app.ui.feature.login

import androidx.compose.ui.text.input.TextFieldValue
import countries.CountryData

/**
 * The phone-number login screen. [country] is the number field as typed (digits after the
 * [selectedCountry]'s dial code); [loadingError] shows the error dialog until it is dismissed.
 */
data class LoginState(
    val loadingError: Boolean = false,
    val country: TextFieldValue = TextFieldValue(),
    val selectedCountry: CountryData? = null,
    val isValidPhoneNumber: Boolean = false,
) {
    /** The number in international form, dial code first; empty while no country is picked. */
    val phoneNumber: String
        get() = selectedCountry?.let { it.dialCode + country.text.filter(Char::isDigit) }.orEmpty()
}
