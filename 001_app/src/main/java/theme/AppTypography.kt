package theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.font.FontFamily

/**
 * The text style sets of the app: [default] and one for Arabic, whose script reads better in the
 * platform's sans-serif family. [current] holds the set in use; the main screen chooses it by the
 * app's language.
 */
object AppTypography {
    val default = Typography()

    val arabic = Typography().run {
        copy(
            bodyLarge = bodyLarge.copy(fontFamily = FontFamily.SansSerif),
            bodyMedium = bodyMedium.copy(fontFamily = FontFamily.SansSerif),
            bodySmall = bodySmall.copy(fontFamily = FontFamily.SansSerif),
            titleLarge = titleLarge.copy(fontFamily = FontFamily.SansSerif),
            titleMedium = titleMedium.copy(fontFamily = FontFamily.SansSerif),
            labelLarge = labelLarge.copy(fontFamily = FontFamily.SansSerif),
        )
    }

    val current: MutableState<Typography> = mutableStateOf(default)
}
