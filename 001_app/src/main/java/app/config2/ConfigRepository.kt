/*
 * Fronts the streaming backend: most calls switch to the I/O dispatcher, run one request on a
 * shared StreamingApiClient and return the outcome, thrown exceptions included, as a Result. The
 * client is built lazily by getOrCreateStreamingApiClient and rebuilt only when the testing
 * environment's base URL differs from the one it was built with. Search goes through a
 * SearchConfigurationState, built once from the fetched configuration and the visitor ID and then
 * cached. A few methods reshape responses: fetchPage can drop channels, and queryResults turns a
 * season page into EpisodesAndCount.
 */
package app.config2

import app.api.StreamingApiClient
import app.asset.AssetToDomainMapper
import app.auth.UserAuthDataSource
import app.common.ConfigurationCallback
import app.flow.ConfigurationFlow
import app.model.AssetsPage
import app.preferences.ConfigurationStore
import app.preferences.PreferenceStore
import app.preferences.VisitorIdProvider
import app.result.ResultToDomainMapper
import app.search.SearchConfigurationState
import app.testing.TestAppConfigDataSource
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Movie
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import paging.EpisodesAndCount

class ConfigRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val configSource: VisitorIdProvider,
    private val endpointProvider: PreferenceStore,
    val assetMapper: AssetToDomainMapper,
    private val resultToDomainMapper: ResultToDomainMapper,
    val localUserAuthDataSource: UserAuthDataSource,
    private val apiConfig: ConfigurationStore,
    // Injected but not kept by this repository.
    testAppConfigDataSource: TestAppConfigDataSource
) {
    /**
     * Null until the first getOrCreateStreamingApiClient call, then replaced, with the old one
     * closed, whenever the testing URL changes.
     */
    private var streamingApiClient: StreamingApiClient? = null
    /**
     * The testing URL the current client was built with; starting empty matches an unset testing
     * URL, but the null client above still forces the first build.
     */
    private var clientOverrideUrl = ""
    /**
     * Filled by getSearchConfigurationState and never cleared here, so refreshConfig leaves the
     * search endpoint and configuration it holds unchanged.
     */
    private var configurationState: SearchConfigurationState? = null

    suspend fun getPlaylist(playlistId: String, page: Int, pageSize: Int, forceRefresh: Boolean) =
        if (playlistId.length == 0) {
            // Only a zero-length ID is rejected here, before any dispatcher switch or client
            // creation; a blank ID such as " " still goes to the backend.
            Result.failure(IllegalArgumentException("Invalid playlist ID: cannot be empty"))
        } else {
            withContext(ioDispatcher) {
                // Client creation also sits inside runCatching, so a failure while building it
                // comes back as a failed Result instead of being thrown.
                runCatching {
                    getOrCreateStreamingApiClient().getPlaylist(playlistId, page, pageSize, forceRefresh)
                }
            }
        }

    suspend fun fetchWithTokens(
        configToken: String,
        guestToken: String,
        playerToken: String,
    ) = withContext(ioDispatcher) {
        runCatching {
            getOrCreateStreamingApiClient().fetchWithTokens(configToken, guestToken, playerToken)
        }
    }

    /**
     * One page of a playlist with its paging data. Channels are left out of the page's assets
     * unless [includingChannelAssets]; the paging data still counts them.
     */
    suspend fun fetchPage(
        slug: String,
        page: Int,
        pageSize: Int,
        includingChannelAssets: Boolean
    ): Result<Pair<List<Asset>, AssetsPage>> = withContext(ioDispatcher) {
        runCatching {
            // Always asks without forcing a refresh.
            val result = getOrCreateStreamingApiClient().getPlaylist(slug, page, pageSize, false)
            // Example: a page of 10 assets with 2 channels and the flag off gives a list of 8,
            // while the returned page still holds all 10.
            val assets = if (includingChannelAssets) result.assets else result.assets.filter { it !is Channel }
            assets to result
        }
    }

    suspend fun getAssets(assetIds: List<String>) = withContext(ioDispatcher) {
        runCatching { getOrCreateStreamingApiClient().getAssets(assetIds) }
    }

    suspend fun getCategoryItems(categoryId: String, page: Int, pageSize: Int, forceRefresh: Boolean) =
        withContext(ioDispatcher) {
            runCatching {
                getOrCreateStreamingApiClient().getCategoryItems(categoryId, page, pageSize, forceRefresh)
            }
        }

    suspend fun getAsset(assetId: String) = withContext(ioDispatcher) {
        runCatching { getOrCreateStreamingApiClient().getAsset(assetId) }
    }

    suspend fun getFilteredItems(
        categoryIds: List<String>,
        filters: ArrayList<String>,
        forceRefresh: Boolean,
        page: Int,
        pageSize: Int
    ) = withContext(ioDispatcher) {
        runCatching {
            // The client takes the arguments in its own order, filters and pageSize first, so keep
            // them matched by position when either signature changes.
            getOrCreateStreamingApiClient().getFilteredItems(filters, pageSize, categoryIds, forceRefresh, page)
        }
    }

    suspend fun search(query: String, filter: String, forceRefresh: Boolean, page: Int, pageSize: Int) =
        withContext(ioDispatcher) {
            runCatching {
                // The search state is fetched inside runCatching, so a failure loading the
                // configuration or visitor ID on the first search is returned as a failed Result.
                getSearchConfigurationState().search(query, filter, forceRefresh, page, pageSize)
            }
        }

    suspend fun getSeries(seriesId: String) = withContext(ioDispatcher) {
        runCatching { getOrCreateStreamingApiClient().getSeries(seriesId) }
    }

    suspend fun getSeasonEpisodes(seriesId: String, seasonId: String, language: String) =
        withContext(ioDispatcher) {
            runCatching {
                getOrCreateStreamingApiClient().getSeasonEpisodes(seriesId, seasonId, language)
            }
        }

    /** The movie [movieId] names. */
    suspend fun fetchDetails(movieId: String) = withContext(ioDispatcher) {
        // An asset that is not a Movie makes the cast throw ClassCastException, which runCatching
        // returns as a failure.
        runCatching { getOrCreateStreamingApiClient().getAsset(movieId) as Movie }
    }

    /**
     * One page (from 1) of the episodes of the season [category]. Pages are numbered, so
     * [pageToken] is not sent; [forceRefresh] skips any cache on the way.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun queryResults(category: String, pageToken: String, forceRefresh: Boolean, pageNumber: Int, pageSize: Int) =
        withContext(ioDispatcher) {
            runCatching {
                val response = getOrCreateStreamingApiClient()
                    .getSeasonItems(emptyList(), listOf(category), !forceRefresh, pageNumber, pageSize)
                // Each item is mapped to an Episode by assetMapper; more pages remain while
                // pageNumber is below pageCount, so page 2 of 3 gives true and page 3 of 3 gives
                // false.
                EpisodesAndCount(response.mikaAssetsItem.map(assetMapper::toEpisode), pageNumber, pageSize, pageNumber < response.pageCount)
            }
        }

    /**
     * The backend's recommendations for [contentId], as the list of assets like it. They are the
     * same for every user and language, so [userId] and [locale] are not sent.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun fetchRecommendations(userId: String, contentId: String, locale: String) =
        getRecommendations(listOf(contentId), false)

    suspend fun getPlaybackInfo(assetId: String, profileId: String, deviceId: String) =
        withContext(ioDispatcher) {
            runCatching {
                getOrCreateStreamingApiClient().getPlaybackInfo(assetId, profileId, deviceId)
            }
        }

    suspend fun getCollection(collectionId: String) = withContext(ioDispatcher) {
        runCatching { getOrCreateStreamingApiClient().getCollection(collectionId) }
    }

    suspend fun getChannels(channelIds: List<String>) = withContext(ioDispatcher) {
        runCatching { getOrCreateStreamingApiClient().getChannels(channelIds) }
    }

    suspend fun getChannel(channelId: String) = withContext(ioDispatcher) {
        runCatching { getOrCreateStreamingApiClient().getChannel(channelId) }
    }

    suspend fun getPrograms(date: java.time.LocalDate) = withContext(ioDispatcher) {
        runCatching { getOrCreateStreamingApiClient().getPrograms(date) }
    }

    suspend fun getMatches() = withContext(ioDispatcher) {
        runCatching { getOrCreateStreamingApiClient().getMatches() }
    }

    suspend fun getRecommendations(assetIds: List<String>, forceRefresh: Boolean) =
        withContext(ioDispatcher) {
            runCatching {
                getOrCreateStreamingApiClient().getRecommendations(assetIds, forceRefresh)
            }
        }

    suspend fun getSearchConfigurationState(): SearchConfigurationState {
        // Later calls return the first state built, without fetching the configuration again.
        configurationState?.let { return it }

        val config = fetchConfiguration()
        val endpointUrl = config.search.endpointUrl
        val visitorIdProvider = configSource
        // runBlocking waits for the visitor ID on the calling thread before the state is built.
        val visitorId = runBlocking(EmptyCoroutineContext) { visitorIdProvider.getVisitorId() }

        val state = SearchConfigurationState(
            endpointUrl,
            ConfigurationCallback(config, 10),
            localUserAuthDataSource,
            visitorId
        )
        // Stored only after every step succeeds, so a failed fetch leaves the cache empty and the
        // next call tries again.
        configurationState = state
        return state
    }

    suspend fun refreshConfig() = withContext(ioDispatcher) {
        // Returns the fresh configuration but resets neither the client nor the cached search
        // state.
        runCatching { fetchConfiguration() }
    }

    /**
     * Synchronized on the repository, so concurrent callers check and replace the client and its
     * URL field one at a time.
     */
    @Synchronized
    fun getOrCreateStreamingApiClient(): StreamingApiClient {
        val testOverrideUrl = localUserAuthDataSource.testingEnv.mwBaseUrl
        // Reuses the current client only while the testing URL equals the one it was built with.
        streamingApiClient?.takeIf { testOverrideUrl == clientOverrideUrl }?.let { return it }

        val client = StreamingApiClient(
            testOverrideUrl.ifEmpty { "https://api-gateway.streaming.example/" },
            ApiClientConfig,
            endpointProvider.clientSettings,
            localUserAuthDataSource,
            null
        )
        // The client is reused until the testing URL changes (the environment switch); callers at
        // once (the home page and the prefetch) get the same one, none closed under another's request.
        streamingApiClient?.close()
        // Client and URL are updated together so the next call's comparison describes the client
        // actually in use.
        streamingApiClient = client
        clientOverrideUrl = testOverrideUrl
        return client
    }

    suspend fun fetchConfiguration(): MikaConfigurationResponse =
        ConfigurationFlow(apiConfig.configuration, 1).first()
}
