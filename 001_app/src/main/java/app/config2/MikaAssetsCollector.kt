/*
 * Fetches assets for a fixed list of ids in batches of at most 100 ids, then maps all returned
 * items in one call. A failure in any batch discards the earlier batches and returns a failed
 * Result; errors other than cancellation are logged and reported first.
 */
package app.config2

import crash.CrashReporter.report as reportError
import timber.log.Timber
import java.util.concurrent.CancellationException

internal class MikaAssetsCollector(
    private val assetIds: List<String>,
    private val configRepository: ConfigRepository,
) {
    // Fetches the assets in batches of 100 ids and maps all collected items
    suspend operator fun invoke(): Result<List<Any>> {
        return try {
            Result.success(
                assetIds
                    .chunked(100)
                    .flatMap { ids ->
                        configRepository.getOrCreateStreamingApiClient().fetchByIds(ids).mikaAssetsItem
                    }.let { items ->
                        configRepository.assetMapper.mapItems(items)
                    }
            )
        } catch (e: Throwable) {
            try {
                // A cancellation is wrapped in the failed Result without being logged or reported.
                if (e !is CancellationException) {
                    Timber.tag("runCatchingWithLog")
                    Timber.e(e, "Error: %s", e.message)
                    reportError(null, e)
                }
                Result.failure(e)
            } catch (e1: Throwable) {
                // If logging or reporting throws, this second exception replaces the original one
                // in the failed Result.
                reportError(null, e1)
                Result.failure(e1)
            }
        }
    }
}
