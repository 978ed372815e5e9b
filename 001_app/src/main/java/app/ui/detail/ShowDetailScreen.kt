package app.ui.detail

import androidx.compose.runtime.Composable
import app.ui.common.PlainScreen
import app.ui.common.RouteArguments
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.StateFlow

/**
 * show.ShowDestination's route: for now the route's arguments and a back button calling [onBack].
 * The other callbacks open a related asset ([onAssetClick]), play ([onPlay]), subscribe, favourite,
 * share and open the trailer; [selectedIndex] is the tab to show first.
 */
@Composable
fun ShowDetailScreen(
    page: Page,
    isAutoPlay: Boolean,
    onBack: () -> Unit,
    onAssetClick: (Asset) -> Unit,
    onPlay: (Asset) -> Unit,
    onSubscribe: (Any) -> Unit,
    onFavoriteToggle: (Any) -> Unit,
    onShare: (Any) -> Unit,
    selectedIndex: Int,
    onTrailer: (Any) -> Unit,
    castStateFlow: StateFlow<Int>,
) {
    PlainScreen("show_detail", "Show", onBack) {
        RouteArguments("show_detail", listOf("assetId", "seasonId", "episodeId", "autoPlay", "comingSoon"))
    }
}
