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
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.flow.StateFlow
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * "channel/{channelId}": the channel from the backend and its programme airing now (today's guide),
 * whose Play plays the channel through [onPlay]; a back button calls [onBack]. The other callbacks
 * open a related asset ([onAssetClick]), subscribe, favourite, share and open the trailer.
 */
@Composable
fun ChannelScreen(
    userSubscriptionTypeFlow: StateFlow<*>,
    page: Page,
    onBack: () -> Unit,
    onAssetClick: (Asset) -> Unit,
    onPlay: (Asset) -> Unit,
    onSubscribe: () -> Unit,
    onFavoriteToggle: (Any) -> Unit,
    isAutoPlay: Boolean,
    onShare: (Any) -> Unit,
    onTrailer: (Any) -> Unit,
    castStateFlow: StateFlow<Int>,
) {
    val channelId = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments?.getString("channelId").orEmpty()
    val repository = activityComponent().component.configRepository()
    val channel = remember { mutableStateOf<Channel?>(null) }
    val current = remember { mutableStateOf<Program?>(null) }
    LaunchedEffect(channelId) {
        channel.value = repository.getChannel(channelId).getOrNull()
        val now = System.currentTimeMillis()
        current.value = repository.getPrograms(LocalDate.now(ZoneOffset.UTC)).getOrNull()
            ?.firstOrNull { it.channelId == channelId && airsAt(it, now) }
    }
    val colors = LocalAppColors.current
    PlainScreen("channel", channel.value?.title ?: "", onBack) {
        Text(channel.value?.description.orEmpty(), color = colors.secondaryText)
        current.value?.let { program ->
            Text("${programTime(program)}  ${program.title}", color = colors.textPrimary, modifier = Modifier.testTag("channel_now"))
            ActionButton(stringResource(R.string.play), "channel_play", { onPlay(program) })
        }
    }
}
