/*
 * Shows a single programme read from the navigation back stack entry's "programId" and "start"
 * arguments. It loads the guide for the UTC day containing the start time and picks the programme
 * whose mediaId matches. Until the lookup finishes, or if it fails or finds nothing, only the
 * screen frame with an empty title is shown. Once found, the programme offers Play, enabled only
 * while it airs, and a button that opens its channel.
 */
package app.ui.detail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.ui.common.ActionButton
import app.ui.common.PlainScreen
import app.ui.epg.airsAt
import app.ui.epg.programTime
import app.ui.page.activityComponent
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Program
import app1001.common.domain.model.cms.Page
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.flow.StateFlow
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * program.ProgramDestination's route: the programme (from the guide of its start's day) with its
 * channel and time; Play, while it airs, plays it through [onPlay], its channel opens through
 * [onAssetClick]; a back button calls [onBack]. The other callbacks subscribe, favourite, share and
 * open the trailer.
 */
@Composable
fun ProgramDetailScreen(
    userSubscriptionTypeFlow: StateFlow<*>,
    page: Page,
    onBack: () -> Unit,
    onAssetClick: (Asset) -> Unit,
    onPlay: (Asset) -> Unit,
    onSubscribe: (Any) -> Unit,
    onFavoriteToggle: (Any) -> Unit,
    isAutoPlay: Boolean,
    onShare: (Any) -> Unit,
    onTrailer: (Any) -> Unit,
    castStateFlow: StateFlow<Int>,
) {
    // The arguments exist only when the current ViewModelStoreOwner is a NavBackStackEntry;
    // otherwise programId becomes empty and start becomes 0.
    val arguments = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments
    val programId = arguments?.getString("programId").orEmpty()
    // A missing or non-numeric start falls back to 0, so the guide of the epoch's first UTC day is
    // requested.
    val start = arguments?.getString("start")?.toLongOrNull() ?: 0L
    val repository = activityComponent().component.configRepository()
    val program = remember { mutableStateOf<Program?>(null) }
    LaunchedEffect(programId) {
        // The day is taken in UTC, as the guide's days are, so a programme starting at 23:30 UTC
        // is looked up in that UTC day even where local time is already the next day.
        val day = Instant.ofEpochMilli(start).atZone(ZoneOffset.UTC).toLocalDate()
        // A failed request gives null through getOrNull, and no match gives null through
        // firstOrNull; either leaves the detail content empty.
        program.value = repository.getPrograms(day).getOrNull()?.firstOrNull { it.mediaId == programId }
    }
    val colors = LocalAppColors.current
    PlainScreen("program_detail", program.value?.title ?: "", onBack) {
        program.value?.let { shown ->
            Text(programTime(shown), color = colors.textPrimary, modifier = Modifier.testTag("program_detail_time"))
            Text(shown.description, color = colors.secondaryText)
            // The time is read when this composes, so Play's last argument reflects whether the
            // programme was on air at that moment.
            val now = System.currentTimeMillis()
            ActionButton(stringResource(R.string.play), "program_detail_play", { onPlay(shown) }, airsAt(shown, now))
            ActionButton(shown.channelName, "program_detail_channel", {
                // The channel is opened as a Channel built from the programme's channelId and
                // channelName alone.
                onAssetClick(Channel(id = shown.channelId, title = shown.channelName))
            })
        }
    }
}
