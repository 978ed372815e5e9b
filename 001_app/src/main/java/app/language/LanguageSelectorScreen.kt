package app.language

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * Registers the language selector under "language_selector"; [onBack] goes back and [onEvent] gets
 * the chosen language code.
 */
fun NavGraphBuilder.languageSelectorScreen(onBack: () -> Unit, onEvent: (String) -> Unit) {
    composable(route = "language_selector") {
        LanguageSelection(onBack, onEvent)
    }
}
