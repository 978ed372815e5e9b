/*
 * Fetches one asset by id and maps the first returned item, returning a Result. Errors other than
 * cancellation are logged and reported before the failure is returned.
 */
package app.config2

import crash.CrashReporter.report as reportError
import timber.log.Timber
import java.util.concurrent.CancellationException

// Fetches a single asset by id and maps the first returned item
internal suspend fun ConfigRepository.loadSingleAsset(assetId: String): Result<Any> {
    return try {
        val result = getOrCreateStreamingApiClient().fetchById(assetId)
        // first() throws on an empty response, and the catch block turns that into a failed
        // Result.
        val rawAsset = result.mikaAssetsItem.first()
        Result.success(assetMapper.mapItem(rawAsset))
    } catch (e: Throwable) {
        try {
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
