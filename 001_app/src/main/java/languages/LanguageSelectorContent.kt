/*
 * Draws a full-screen column with a tinted back icon above one text row per language from a fixed
 * list, and reports taps to the two callbacks given at construction. The class keeps no selection
 * of its own, so whoever handles onLanguageSelected must keep the chosen code.
 */
package languages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * The language selector route's screen: a back button and the app's languages. Tapping a language
 * passes its code ("en", "ar") to [onLanguageSelected]; the back button calls [onBack].
 */
class LanguageSelectorContent(
    private val onBack: () -> Unit,
    private val onLanguageSelected: (Any?) -> Unit,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        val colors = LocalAppColors.current
        // The background comes before the padding, so the colour fills the whole screen while the
        // 16 dp inset applies only to the content.
        Column(modifier = Modifier.fillMaxSize().background(colors.background).padding(16.dp)) {
            Image(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier.size(28.dp).clickable { onBack() },
                colorFilter = ColorFilter.tint(colors.onSurface),
            )
            // clickable sits before padding, so each row's tap target includes its 16 dp vertical
            // padding. The callback receives the code, not the shown name.
            languages.forEach { (code, name) ->
                Text(
                    text = stringResource(name),
                    color = colors.textPrimary,
                    fontSize = 18.sp,
                    modifier = Modifier.fillMaxWidth().clickable { onLanguageSelected(code) }.padding(vertical = 16.dp),
                )
            }
        }
    }

    private companion object {
        /**
         * List order is display order; adding a language needs a code and string resource pair
         * here.
         */
        val languages = listOf("en" to R.string.english, "ar" to R.string.arabic)
    }
}
