/*
 * Prefetches show data in two independent steps, and each step catches and logs its own failure.
 * First, showIds are batch-prefetched while holding the prefetcher's concurrency permit. Then
 * details are fetched for the Show entries in shows. Their images are handed to a background
 * launch and also recorded in the prefetcher's imageCache and pageCache, keyed by templateUrl;
 * PrefetchContentJob later drains these caches.
 */
package app.prefetch

import app1001.common.domain.model.Show
import app1001.common.domain.model.mika.PrefetchConfig
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withPermit
import timber.log.Timber

class PrefetchShowDetailsJob(
    private val prefetcher: ContentPrefetcher,
    private val shows: List<Any>,
    private val config: PrefetchConfig,
    private val showIds: List<String>,
    private val includeImages: Boolean
) {
    suspend fun run() {
        runCatching {
            prefetcher.concurrencyLimiter.withPermit {
                prefetcher.contentRepository.prefetchShows(showIds, forceReplace = true)
            }
        }.onFailure { e ->
            Timber.tag("PrefetchContent").e(e, "Aggregated batch prefetch threw an exception.")
        }

        // Entries that are not Show are ignored. If there are none, the method returns after the
        // batch step.
        val showsToPrefetch = shows.filterIsInstance<Show>()
        if (showsToPrefetch.isEmpty()) return

        // Duplicate ids are fetched once, for example a, b, a becomes a, b.
        val uniqueShowIds = showsToPrefetch.map { it.id }.distinct()

        runCatching {
            val prefetchedShows =
                prefetcher.contentRepository.fetchShowDetails(uniqueShowIds, config.fetchSeasonEpisodes).getOrNull()

            // This launch is not awaited. It also runs when the fetch failed, because getOrNull
            // then gives null.
            prefetcher.applicationScope.launch(prefetcher.ioDispatcher) {
                prefetcher.prefetchShowImages(prefetchedShows)
            }

            prefetchedShows?.let { nonNullShows ->
                val allImages = nonNullShows.flatMap { show ->
                    show.images + show.seasons.flatMap { it.images }
                }.distinct()
                // When two images share a templateUrl, the later one overwrites the earlier one.
                allImages.forEach { image ->
                    prefetcher.imageCache[image.templateUrl] = image
                }
            }
            prefetchedShows?.let { nonNullShows ->
                val allPageImages =
                    nonNullShows.flatMap { show ->
                        if (config.includeEpisodeImages) show.seasons.flatMap { it.episodes }
                            .flatMap { it.images } else emptyList()
                    }.distinct()
                allPageImages.forEach { image ->
                    if (includeImages) {
                        prefetcher.pageCache[image.templateUrl] = image
                    }
                }
            }
        }.onFailure { e ->
            Timber.tag("PrefetchContent").e(e, "Aggregated show details prefetch threw an exception.")
        }
    }
}
