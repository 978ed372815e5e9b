package app.ui.epg

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.common.ActionButton
import app.ui.common.PlainScreen
import app.ui.page.activityComponent
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Program
import app1001.common.domain.model.cms.Page
import guide.GuideState
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import theme.LocalAppColors

/**
 * The TV guide page [page] (the `CyneRen` guide can't be built, see the README):
 * a tab a day (today and tomorrow), the selected date, and each channel with that day's programmes
 * from the backend, kept in [GuideState]. A channel or programme opens through
 * [onAssetClick]; a channel's Play plays its programme airing now through [onPlay].
 */
@Composable
fun EpgScreen(page: Page, onAssetClick: (Asset) -> Unit, onPlay: (Asset) -> Unit) {
    val repository = activityComponent().component.configRepository()
    val today = remember { LocalDate.now(ZoneOffset.UTC) }
    val guide = remember { mutableStateOf(GuideState(selectedDate = today)) }
    val date = guide.value.selectedDate ?: today
    LaunchedEffect(date) {
        repository.getPrograms(date).onSuccess { programs ->
            val channels = programs.distinctBy { it.channelId }.map { Channel(id = it.channelId, title = it.channelName) }
            guide.value = guide.value.copy(channels = channels, programs = programs)
        }
    }
    val colors = LocalAppColors.current
    PlainScreen("epg", page.title.ifBlank { "TV guide" }) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf(today, today.plusDays(1)).forEachIndexed { index, day ->
                ActionButton(day.format(DAY), "epg_day_$index", {
                    guide.value = if (day == date) guide.value.copy(focusedDate = day) else GuideState(selectedDate = day, focusedDate = day)
                })
            }
        }
        Text(date.toString(), color = colors.textPrimary, modifier = Modifier.testTag("epg_date"))
        val now = System.currentTimeMillis()
        for (channel in guide.value.channels) {
            val programs = guide.value.programs.filter { it.channelId == channel.id }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    channel.title,
                    color = colors.textPrimary,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.weight(1f).clickable { onAssetClick(channel) }.testTag("epg_channel_${channel.id}"),
                )
                programs.firstOrNull { airsAt(it, now) }?.let { current ->
                    ActionButton("Play", "epg_play_${channel.id}", { onPlay(current) })
                }
            }
            for (program in programs) {
                Text(
                    "${programTime(program)}  ${program.title}",
                    color = colors.secondaryText,
                    modifier = Modifier.clickable { onAssetClick(program) }.testTag("epg_program"),
                )
            }
        }
    }
}

private val DAY = DateTimeFormatter.ofPattern("EEE d MMM", Locale.ENGLISH)
private val TIME = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH).withZone(ZoneOffset.UTC)

/** When [program] airs, as "HH:mm-HH:mm" (UTC, as the guide's days). */
fun programTime(program: Program): String =
    TIME.format(Instant.ofEpochMilli(program.startTime)) + "-" + TIME.format(Instant.ofEpochMilli(program.endTime))

/** Whether [program] is on air at [millis] (from its start, up to but not at its end). */
fun airsAt(program: Program, millis: Long): Boolean = program.startTime <= millis && millis < program.endTime
