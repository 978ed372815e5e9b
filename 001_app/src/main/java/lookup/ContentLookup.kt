package lookup

import app.prefetch.ContentDataSource
import app.profile.ProfileProvider
import app1001.common.domain.model.MediaAsset

/**
 * Finds content in [dataSource] for the current profile ([profileProvider]).
 */
class ContentLookup(
    val dataSource: ContentDataSource,
    val profileProvider: ProfileProvider
) {
    /**
     * The live channel [externalId] names, fetched again from the backend (its stream details may
     * have changed); null when the backend does not know it, it is not playable, or the fetch fails.
     */
    suspend fun getLiveChannel(externalId: String): MediaAsset? =
        dataSource.getAssets(listOf(externalId), true).getOrNull()?.firstOrNull() as? MediaAsset
}
