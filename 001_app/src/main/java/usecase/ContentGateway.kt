package usecase

import app.prefetch.ContentDataSource
import app1001.common.domain.model.StreamUrlResponse

/**
 * Content requests (categories, contents and others) over [dataSource], merged into one class.
 * [kind] says which of the merged use cases this instance is; the number is fixed at each
 * construction site and instances with different kinds are not interchangeable.
 */
class ContentGateway(
    val dataSource: ContentDataSource,
    val kind: Int
) {
    /** The stream the backend grants for [assetId]; a refusal (not entitled, geo-blocked) fails. */
    suspend fun getStreamUrl(assetId: String): Result<StreamUrlResponse> =
        dataSource.remoteSource.getPlaybackInfo(assetId, "", "")
}
