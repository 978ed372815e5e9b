package app.ui.feature.login

import app1001.common.domain.model.login.App1001CustomEnv

/** One-off results of the login screen, each delivered to one collector. */
sealed interface LoginEffect

/**
 * The testing-environment code was entered: the screen switches the backend to [env]
 * (App1001CustomEnv.CLEAR_ENV removes a custom one).
 */
data class CountrySelected(val env: App1001CustomEnv) : LoginEffect

/** A sign-in code went out by SMS to [phoneNumber]; the screen goes on to the code entry. */
data class CodeSent(val phoneNumber: String) : LoginEffect
