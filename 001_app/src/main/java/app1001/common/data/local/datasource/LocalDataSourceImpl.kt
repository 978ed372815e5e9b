package app1001.common.data.local.datasource

import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** The assets one profile has watched and marked as favourites, kept on the device. */
class LocalDataSourceImpl {
    private val watched = MutableStateFlow<List<Asset>>(emptyList())
    private val favorites = MutableStateFlow<List<Asset>>(emptyList())

    /** The watched assets, latest first, again on every change. */
    fun observeWatchedAssets(): Flow<List<Asset>> = watched

    /** The favourite assets, again on every change. */
    fun observeFavoriteAssets(): Flow<List<Asset>> = favorites

    fun setFavoriteAssets(assets: List<Asset>) {
        favorites.value = assets
    }

    /** The watched episodes of the show [showId], latest first, again on every change. */
    fun observeWatchedEpisodes(showId: String): Flow<List<Episode>> =
        watched.map { assets -> assets.filterIsInstance<Episode>().filter { it.showId == showId } }
}
