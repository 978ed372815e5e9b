package app.ui.feature.login

/**
 * The login screen's view model under the name ReferenceDispatcher uses; the class lives in
 * package login, where ServiceProvider (index 11) and the view-model keys name it.
 */
typealias LoginViewModel = login.LoginViewModel
