package app1001.common.data.local.datasource

import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The assets one profile has watched and marked as favourites, kept on the device. */
class LocalDataSourceImpl {
    private val watched = MutableStateFlow<List<Asset>>(emptyList())
    private val favorites = MutableStateFlow<List<Asset>>(emptyList())

    /** The watched assets, latest first, again on every change. */
    fun observeWatchedAssets(): Flow<List<Asset>> = watched

    /** The favourite assets, again on every change. */
    fun observeFavoriteAssets(): Flow<List<Asset>> = favorites
}
