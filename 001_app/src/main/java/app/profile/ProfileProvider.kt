package app.profile

import app.api.StreamingApiClient
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The current profile as the singleton graph hands it out (profileProvider() and
 * localProfileProvider()): what is kept on the device for it ([localDataSource]), also held as the
 * flow [updates]. Its favourites are the backend's, reached through [client].
 */
class ProfileProvider(private val client: () -> StreamingApiClient) {
    val localDataSource = LocalDataSourceImpl()

    val updates: StateFlow<LocalDataSourceImpl> = MutableStateFlow(localDataSource)

    /** The ISPs (name and icon) the profile can claim a package through; none until a claim lists them. */
    val ispNames: StateFlow<List<Pair<String, String>>> = MutableStateFlow(emptyList())

    /** Makes [asset] one of the profile's favourites ([favourite]) or not at the backend, then reloads them. */
    suspend fun updateAsset(asset: Asset, favourite: Boolean) {
        if (favourite) client().addFavourite(asset.id) else client().removeFavourite(asset.id)
        loadFavorites()
    }

    /** The backend's favourites into [localDataSource]. */
    suspend fun loadFavorites() {
        localDataSource.setFavoriteAssets(client().getFavourites())
    }
}
