package app.ui.onboarding

import androidx.compose.runtime.Composable
import app.ui.common.ActionButton
import app.ui.common.PlainScreen

/** The first-run introduction: for now the title and a button finishing it ([onFinished]). [onEvent] reports steps. */
@Composable
fun OnBoardingScreen(onFinished: () -> Unit, onEvent: (Any) -> Unit) {
    PlainScreen("on_boarding", "Welcome") {
        ActionButton("Continue", "on_boarding_continue", onFinished)
    }
}
