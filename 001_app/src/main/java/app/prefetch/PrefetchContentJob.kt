/*
 * Runs a two-phase prefetch: phase one loads navigation content through the prefetcher, and phase
 * two sends the images gathered in the prefetcher's imageCache and pageCache to background
 * workers. Phase two runs only after phase one succeeds, and it first loads settings on the
 * settings dispatcher. Images are processed only when enableForImages is set; in that case both
 * caches are cleared after every worker finishes. If phase one fails, the error is logged and both
 * caches are cleared.
 */
package app.prefetch

import app1001.common.domain.model.Image
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.mika.PrefetchConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobile.app.Mobile1001Activity
import crash.CrashReporter.report as reportError
import timber.log.Timber

class PrefetchContentJob(
    private val prefetcher: ContentPrefetcher,
    private val response: MikaConfigurationResponse,
    private val configuration: ApplicationConfiguration,
    private val prefetchConfig: PrefetchConfig,
    private val activity: Mobile1001Activity,
    private val host: ActivityHost
) {
    suspend fun run(scope: CoroutineScope) {
        Timber.tag("PrefetchContent").d("Phase 1: Fetching API content and populating database...")

        // Logs and reports any failure other than cancellation, then hands it back as a result.
        val phaseOneResult: Result<Unit> = try {
            prefetcher.prefetchNavigation(response, configuration)
            Result.success(Unit)
        } catch (e: Throwable) {
            try {
                // A cancellation is neither logged nor reported, but it still becomes a failure
                // result, so it reaches the onFailure branch instead of being rethrown here.
                if (e !is CancellationException) {
                    Timber.tag("runCatchingWithLog").e(e, "Error: %s", e.message)
                    reportError(null, e)
                }
                Result.failure(e)
            } catch (reportFailure: Throwable) {
                reportError(null, reportFailure)
                Result.failure(reportFailure)
            }
        }

        phaseOneResult.onSuccess {
            Timber.tag("PrefetchContent").d("Phase 1 Complete. Database populated. Starting Phase 2: Images...")

            withContext(prefetcher.settings.dispatcher) {
                prefetcher.settings.loadSettings()
            }

            if (prefetchConfig.enableForImages) {
                val imageChannel = Channel<Image>(Channel.UNLIMITED)

                // Drops pageCache entries whose templateUrl key is also in imageCache, so an image
                // held in both caches is sent only once, as the imageCache copy.
                prefetcher.imageCache.keys.forEach {
                    prefetcher.pageCache.remove(it)
                }

                // Both sizes are read after that removal, so the logged episode count excludes the
                // duplicates.
                Timber.tag("PrefetchContent").d("Sending ${prefetcher.imageCache.size} top-level and ${prefetcher.pageCache.size} episode images to processing channel.")

                // With unlimited capacity, trySend does not fail for lack of space. Closing the
                // channel after queuing lets each worker stop once the channel is drained.
                prefetcher.imageCache.values.forEach { imageChannel.trySend(it) }
                prefetcher.pageCache.values.forEach { imageChannel.trySend(it) }
                imageChannel.close()

                // Five workers share the one channel in the caller's scope. joinAll waits for all
                // of them, so the caches are cleared only after every queued image has been taken.
                val jobs = List(5) {
                    scope.launch {
                        imageWorker(prefetcher, activity, host, imageChannel)
                    }
                }
                jobs.joinAll()

                prefetcher.imageCache.clear()
                prefetcher.pageCache.clear()
            }

            Timber.tag("PrefetchContent").d("Prefetch finished successfully.")
        }.onFailure {
            Timber.tag("PrefetchContent").e(it, "Prefetch encountered an error during API calls.")
            prefetcher.imageCache.clear()
            prefetcher.pageCache.clear()
        }
    }
}
