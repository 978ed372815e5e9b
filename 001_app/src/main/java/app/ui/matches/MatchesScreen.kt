/*
 * Loads the match schedule once and shows it as a scrolling list of day sections under a back
 * button and a title. The repository comes from the activity component. Its matches are sorted and
 * grouped into days, and the resulting MatchesScheduleViewState, held in remembered state, is what
 * ActionHandler turns into the list's items.
 */
package app.ui.matches

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.screens2.ActionHandler
import app.ui.common.ActionButton
import app.ui.page.activityComponent
import app1001.mobile.state.MatchesScheduleViewState
import theme.Dimens
import theme.LocalAppColors

/**
 * The matches schedule from the backend, a section a day ([ActionHandler] kind
 * 7: each day's header and its matches), under a back button calling [onBack].
 */
@Composable
fun MatchesScreen(onBack: () -> Unit) {
    val repository = activityComponent().component.configRepository()
    // Starts with no matches and no days, so the list is empty until the first load succeeds.
    val schedule = remember { mutableStateOf(MatchesScheduleViewState(emptyList(), emptyList(), "")) }
    LaunchedEffect(Unit) {
        // Only a success updates the state; a failed load keeps the empty schedule and shows no
        // error.
        repository.getMatches().onSuccess { matches ->
            val days = matches.sortedBy { it.date }.groupBy { it.displayDate() }.toList()
            // Sorting before groupBy, which keeps keys in first-seen order, orders the days by
            // date and each day's matches by date. Matches at Mon 20:00, Sun 18:00 and Mon 15:00
            // give Sun [18:00], then Mon [15:00, 20:00].
            schedule.value = MatchesScheduleViewState(matches, days, "")
        }
    }
    val colors = LocalAppColors.current
    Column(
        modifier = Modifier.fillMaxSize().background(colors.background)
            .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.verticalPadding * 2).testTag("matches"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ActionButton("Back", "matches_back", onBack)
        Text("Matches", color = colors.textPrimary, style = MaterialTheme.typography.headlineSmall)
        // The unchecked cast lets the value from ActionHandler serve as the list's content,
        // rebuilt from schedule.value on each recomposition.
        @Suppress("UNCHECKED_CAST")
        LazyColumn(modifier = Modifier.testTag("matches_list"), content = ActionHandler(schedule.value, 7) as LazyListScope.() -> Unit)
    }
}
