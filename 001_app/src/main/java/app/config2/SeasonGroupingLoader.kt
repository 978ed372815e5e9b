/*
 * Fetches episodes for a list of season ids, four seasons per request, and builds one page per
 * season keyed by series id and season number. The requests run one after another and all write
 * into one map. A failure in any request discards the partial map and returns a failed Result,
 * after logging and reporting any error that is not a cancellation.
 */
package app.config2

import crash.CrashReporter.report as reportError
import paging.EpisodesAndCount
import timber.log.Timber
import java.util.concurrent.CancellationException

// Loads the episodes of the given seasons and groups them by series id and season number
internal suspend fun ConfigRepository.loadSeasonGroups(includingChannelAssets: ArrayList<String?>, stableTokens: Boolean, page: Int, fragments: List<String>, pageSize: Int): Result<Map<Pair<String, Int>, EpisodesAndCount<Any>>> {
    return try {
        // The map is shared across all requests. Each request asks for seasonIds.size * pageSize
        // items: for example, 4 seasons with pageSize 20 gives a limit of 80.
        val resultMap = mutableMapOf<Pair<String, Int>, EpisodesAndCount<Any>>()

        // Fetch items in groups of 4
        includingChannelAssets.chunked(4).forEach { seasonIds ->
            val result = getOrCreateStreamingApiClient().getSeasonItems(
                fragments = fragments,
                seasonIds = seasonIds,
                stableTokens = stableTokens,
                page = page,
                limit = seasonIds.size * pageSize // One page per season in the group
            )

            // Process and group the episodes
            result.mikaAssetsItem
                .groupBy { it.seriesId to it.seasonId }
                .forEach { (key, items) ->
                    val contentList = items.map { mikaAsset ->
                        assetMapper.toEpisode(mikaAsset)
                    }
                    // The value -1 is used when the first episode provides no season number.
                    val seasonNumber = contentList.firstOrNull()?.seasonNumber ?: -1
                    // The key uses the season number rather than the season id used for grouping,
                    // so two groups with the same series and season number overwrite each other,
                    // and the later one wins. A group with 20 episodes and pageSize 20 sets
                    // hasNextPage to true.
                    resultMap[key.first to seasonNumber] = EpisodesAndCount(
                        items = contentList,
                        page = page,
                        pageSize = pageSize,
                        hasNextPage = contentList.size >= pageSize
                    )
                }
        }

        // An empty season id list returns an empty map as a success.
        Result.success(resultMap)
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
