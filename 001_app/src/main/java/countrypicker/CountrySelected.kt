package countrypicker

/**
 * The country picker's choice as the login screen's action; it is the login action that carries a
 * CountryData (ReferenceDispatcher kind 12 runs it as LoginSignupTask).
 */
typealias CountrySelected = app.ui.feature.login.LoginSignupAction
