package app.language

import androidx.navigation.NavGraphBuilder
import app.ui.lambdas.ActionLambda

/**
 * Registers the language selector under "language_selector" (ActionLambda kind 13); [onBack] goes
 * back and [onEvent] gets the chosen language code.
 */
@Suppress("UNCHECKED_CAST")
fun NavGraphBuilder.languageSelectorScreen(onBack: () -> Unit, onEvent: (String) -> Unit) {
    ActionLambda(onBack, onEvent as (Any?) -> Unit).invoke(this)
}
