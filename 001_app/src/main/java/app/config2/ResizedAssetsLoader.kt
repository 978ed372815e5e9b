package app.config2

import app1001.common.domain.model.MediaAsset
import crash.CrashReporter.report as reportError
import timber.log.Timber
import java.util.concurrent.CancellationException

// Loads the assets in sorted order and maps each one to a media asset using the image resizer URL
internal suspend fun ConfigRepository.loadResizedAssets(filters: String, resizeId: String, resolution: String): Result<List<MediaAsset>> {
    return try {
        val mikaClient = createSearchConfig()
        val result = mikaClient.fetchWithTokens(filters, resizeId, resolution)
        // Items are ordered by position before mapping, so the result keeps that order.
        Result.success(
            result.mikaAssetsItem.sortedBy { it.position }.mapNotNull { mikaAsset ->
                // Use configured service URL or fall back to refreshing the configuration
                val imageResizerUrl = configProvider.configHolder.configuration.value.services.imageResizerServiceUrl.takeIf { it.isNotEmpty() }
                    ?: refresh().services.imageResizerServiceUrl
                // The resizer URL is read per asset; while the configured one is empty, refresh()
                // runs once for each asset.
                mediaAssetMapper.toMediaAsset(mikaAsset, imageResizerUrl)
            }
        )
    } catch (e: Throwable) {
        try {
            // Cancellation is neither logged nor reported, but it still comes back as a failure.
            if (e !is CancellationException) {
                Timber.tag("runCatchingWithLog")
                Timber.e(e, "Error: %s", e.message)
                reportError(null, e)
            }
            Result.failure(e)
        } catch (e1: Throwable) {
            reportError(null, e1)
            Result.failure(e1)
        }
    }
}
