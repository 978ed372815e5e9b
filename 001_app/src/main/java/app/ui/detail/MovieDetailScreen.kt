package app.ui.detail

import androidx.compose.runtime.Composable
import app.ui.common.PlainScreen
import app.ui.common.RouteArguments
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.StateFlow

/**
 * "movie/{assetId}?autoPlay={autoPlay}": for now the route's arguments and a back button calling
 * [onBack]. The other callbacks open a related asset ([onAssetClick]), play ([onPlay]), subscribe,
 * favourite, share and open the trailer.
 */
@Composable
fun MovieDetailScreen(
    userSubscriptionTypeFlow: StateFlow<*>,
    page: Page,
    onBack: () -> Unit,
    onAssetClick: (Asset) -> Unit,
    onPlay: (Asset) -> Unit,
    onSubscribe: (Any) -> Unit,
    isAutoPlay: Boolean,
    onFavoriteToggle: (Any) -> Unit,
    onShare: (Any) -> Unit,
    onTrailer: (Any) -> Unit,
    castStateFlow: StateFlow<Int>,
) {
    PlainScreen("movie_detail", "Movie", onBack) {
        RouteArguments("movie_detail", listOf("assetId", "autoPlay"))
    }
}
