package app.legal

/** A fixed text page of the app, registered under its [route]. */
sealed class LegalPage(val route: String)

data object Help : LegalPage("help")

data object PrivacyPolicy : LegalPage("privacy_policy")

data object TermsAndConditions : LegalPage("terms_and_conditions")
