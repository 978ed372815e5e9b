package app.ui.detail

import androidx.compose.runtime.Composable
import app.ui.common.PlainScreen
import app.ui.common.RouteArguments
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.StateFlow

/**
 * program.ProgramDestination's route: for now the route's arguments and a back button calling
 * [onBack]. The other callbacks open a related asset ([onAssetClick]), play ([onPlay]), subscribe,
 * favourite, share and open the trailer.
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
    PlainScreen("program_detail", "Program", onBack) {
        RouteArguments("program_detail", listOf("channelId", "programId", "start", "end"))
    }
}
