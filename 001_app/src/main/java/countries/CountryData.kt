package countries

/**
 * A country of the country picker: its [name], ISO 3166 [isoCode] and international [dialCode]
 * ("+966"), which prefixes the phone number typed on the login screen.
 */
data class CountryData(
    val name: String,
    val isoCode: String,
    val dialCode: String,
)
