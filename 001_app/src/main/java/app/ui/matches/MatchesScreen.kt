package app.ui.matches

import androidx.compose.runtime.Composable
import app.ui.common.PlainScreen

/** The matches schedule: for now the title and a back button calling [onBack]. */
@Composable
fun MatchesScreen(onBack: () -> Unit) {
    PlainScreen("matches", "Matches", onBack)
}
