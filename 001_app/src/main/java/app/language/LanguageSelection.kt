package app.language

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.common.ActionButton
import app.ui.common.PlainScreen
import tv.app1001.android.R

/** The app's languages, each a button handing its code to [onLanguageSelected]; [onBack] goes back. */
@Composable
fun LanguageSelection(onBack: () -> Unit, onLanguageSelected: (String) -> Unit) {
    PlainScreen("language_selector", "Language", onBack) {
        ActionButton(stringResource(R.string.english), "language_selector_en", { onLanguageSelected("en") })
        ActionButton(stringResource(R.string.arabic), "language_selector_ar", { onLanguageSelected("ar") })
    }
}
