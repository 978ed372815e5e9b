/*
 * Lays out a centered error state in the theme's primary text colour, filling whatever space its
 * parent gives it; display is static, so Java callers can reach it as ErrorBanner.display.
 */
package errors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.LocalAppColors
import tv.app1001.android.R

/** A screen-filling error: [message] with a button that calls [onRetry]. */
object ErrorBanner {
    @Composable
    @JvmStatic
    fun display(message: String, modifier: Modifier?, onRetry: () -> Unit) {
        // Colours come from the composition's LocalAppColors, so the banner follows whichever app
        // theme wraps it.
        val colors = LocalAppColors.current
        // A null modifier falls back to the plain Modifier; fill and padding are added after the
        // caller's modifier.
        Column(
            modifier = (modifier ?: Modifier).fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = message, color = colors.textPrimary, textAlign = TextAlign.Center)
            // Retrying is left to onRetry; the banner keeps no state of its own.
            Button(onClick = onRetry) {
                Text(text = androidx.compose.ui.res.stringResource(R.string.tryAgain))
            }
        }
    }
}
