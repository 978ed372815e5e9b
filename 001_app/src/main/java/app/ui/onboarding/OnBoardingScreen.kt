package app.ui.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.common.ActionButton
import app.ui.common.PlainScreen
import tv.app1001.android.R

/** The first-run introduction, as the on-boarding dialog welcomes: its title and Continue, which finishes it ([onFinished]). [onEvent] reports steps. */
@Composable
fun OnBoardingScreen(onFinished: () -> Unit, onEvent: (Any) -> Unit) {
    PlainScreen("on_boarding", stringResource(R.string.onboardingTitle)) {
        ActionButton(stringResource(R.string.continueButton), "on_boarding_continue", onFinished)
    }
}
