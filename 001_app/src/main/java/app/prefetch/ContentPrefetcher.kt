/*
 * Warms caches from the app's navigation configuration. The work runs as a chain of steps. First,
 * prefetch loads each route's page with its containers and runs PrefetchContentJob. Second,
 * prefetchNavigation collects every container backed by a query or recommendation, records their
 * artwork in imageCache and pages through their assets. Third, prefetchAssets queues asset images
 * and hands playable ids to the CategorySource. imageCache is the shared state: it is filled by
 * prefetchNavigation, prefetchAssets and prefetchShowImages, and prefetchImages fetches images
 * through Coil from a channel.
 */
package app.prefetch

import android.content.Context
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Image
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.TopNavigationMenu
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.mika.PrefetchConfig
import app.preferences.PreferenceStore
import app.domain.Prefetcher
import app.search.CategorySource
import app.search.ContentCache
import app.util.IoDispatcher
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import mobile.app.Mobile1001Activity

class ContentPrefetcher(
    internal val applicationScope: CoroutineScope,
    internal val ioDispatcher: IoDispatcher,
    private val cache: ContentCache,
    internal val contentRepository: ContentRepository,
    internal val settings: PreferenceStore,
    private val pageLoader: CategorySource) : Prefetcher {

    var prefetchStarted = false
    internal val imageCache = ConcurrentHashMap<String, Image>()
    internal val pageCache = ConcurrentHashMap<String, Image>()
    /**
     * Shared by every fetchContainerAssets call, so at most five getContainerAssets requests run
     * at once across all containers.
     */
    internal val concurrencyLimiter = Semaphore(5)

    /** Where it is kept that the prefetch has finished once. */
    val prefetchStore: PreferenceStore get() = settings
    val scope: CoroutineScope get() = applicationScope
    val dispatcher: IoDispatcher get() = ioDispatcher

    /** Runs the prefetch (PrefetchContentJob) and keeps that it finished. */
    suspend fun prefetch(response: MikaConfigurationResponse, configuration: ApplicationConfiguration, prefetchConfig: PrefetchConfig, activity: Mobile1001Activity, navigator: ActivityHost) {
        // The configuration names each route's page only; its containers come with the page.
        suspend fun withContainers(routes: List<TopNavigationMenu>) = routes.map { route ->
            route.copy(page = contentRepository.remoteSource.getCollection(route.page.id).getOrDefault(route.page))
        }
        // Each route keeps its configured page when getCollection yields a failure, so a route
        // never loses its page because the fetch failed.
        val routes = configuration.copy(
            topNavigationRoutes = withContainers(configuration.topNavigationRoutes),
            subNavigationRoutes = withContainers(configuration.subNavigationRoutes),
        )
        // coroutineScope returns only after everything the job starts in this scope has finished.
        // If the job throws, setPrefetchCompleted below is not reached and the prefetch is not
        // recorded as done.
        coroutineScope { PrefetchContentJob(this@ContentPrefetcher, response, routes, prefetchConfig, activity, navigator).run(this) }
        settings.setPrefetchCompleted()
    }

    /**
     * Top routes are handled before sub routes so that sub containers and sub assets already
     * covered by the top set can be dropped. This gives top content priority and image caching.
     */
    internal suspend fun prefetchNavigation(response: MikaConfigurationResponse, configuration: ApplicationConfiguration) {
        val contentDiscovery = response.ui.contentDiscovery
        val prefetchConfig = response.prefetchConfig

        // 1. Fetch containers from top navigation
        val topPages = configuration.topNavigationRoutes.map{ it.page }
        // A container that appears on several top pages with the same query and recommendationId
        // is fetched only once.
        val containersFromTopRoutes = topPages.flatMap{ page ->
            Timber.tag("PrefetchContent").d("Fetching topNavigationRoutes: Template: ${page.template} - ${page.title} ")
            filterQueryContainers(page)
        }.distinctBy { it.query + it.recommendationId }
        Timber.tag("PrefetchContent").d("Prefetching ${containersFromTopRoutes.size} top container(s).")

        // 2. Fetch containers from sub-navigation
        val subPages = configuration.subNavigationRoutes.map {it.page}
        // The list is deduplicated within the sub routes first. It then drops any container whose
        // key matches a top container, so each key is fetched by exactly one list.
        val containersFromSubRoutes = subPages.flatMap { page ->
            Timber.tag("PrefetchContent").d("Fetching subNavigationRoutes: Template: ${page.template} ")
            filterQueryContainers(page)
        }.distinctBy { it.query + it.recommendationId }.filter { subRoute ->
            // Remove duplicates between topNavigation and subNavigation
            !containersFromTopRoutes.any { topRoute -> topRoute.query + topRoute.recommendationId == subRoute.query + subRoute.recommendationId }
        }
        Timber.tag("PrefetchContent").d("Prefetching ${containersFromSubRoutes.size} sub container(s).")


        // 3. Cache the container images
        val imageResizerServiceUrl = response.services.imageResizerServiceUrl
        (containersFromTopRoutes + containersFromSubRoutes).forEach { container ->
            val imageLandscapeUrl = container.imageLandscape
            // Both a missing URL and the literal text "null" are skipped. Otherwise the resizer
            // base URL would be joined to "null".
            if(imageLandscapeUrl != null && imageLandscapeUrl != "null") {
                val image = Image(
                    Image.Type.FullWidth,
                    5.5555553f,
                    imageResizerServiceUrl + imageLandscapeUrl
                )
                // Keyed by templateUrl, so two containers sharing artwork leave a single entry;
                // the later one wins.
                imageCache[image.templateUrl] = image
            }

            val imageUrl = container.image
            if(imageUrl != null && imageUrl != "null") {
                val image = Image(
                    Image.Type.FullWidth,
                    2.28f,
                    imageResizerServiceUrl + imageUrl
                )
                imageCache[image.templateUrl] = image
            }
        }

        // 4. Fetch the assets of the containers, sub containers skip assets already found in top containers
        val showEpisodes = pageLoader.shouldShowEpisodes().getOrElse { false }
        // One async per container runs in parallel, limited by concurrencyLimiter. coroutineScope
        // waits for all of them, and flatten keeps container order.
        val topAssets = coroutineScope {
            containersFromTopRoutes.map { container ->
                async { fetchContainerAssets(container, contentDiscovery, showEpisodes) }
            }.awaitAll().flatten()
        }
        val topAssetIds = topAssets.map { it.id }
        // Example: if top assets have ids A and B and the sub containers return B and C, only C
        // remains here.
        val subAssets = coroutineScope {
            containersFromSubRoutes.map { container ->
                async { fetchContainerAssets(container, contentDiscovery, showEpisodes) }
            }.awaitAll().flatten().filter { it.id !in topAssetIds }
        }

        // Only top assets get their images queued. Sub assets pass false, so they are only
        // prefetched by id.
        if (topAssets.isNotEmpty()) {
            prefetchAssets(topAssets, prefetchConfig, true)
        }
        if (subAssets.isNotEmpty()) {
            prefetchAssets(subAssets, prefetchConfig, false)
        }
    }

    /**
     * Reads the channel until it is closed and loads one image at a time. A failure is logged and
     * the loop moves on to the next image. With memory caching disabled, the prefetched images do
     * not fill the in-memory cache.
     */
    internal suspend fun prefetchImages(context: Context, imageLoader: ImageLoader, images: Channel<Image>) {
        // Shared by all prefetch requests
        val listener = object : ImageRequest.Listener {}

        for (image in images) {
            try {
                val request = ImageRequest.Builder(context)
                    .data(image.templateUrl)
                    .listener(listener)
                    .memoryCachePolicy(CachePolicy.DISABLED)
                    .build()
                imageLoader.execute(request)
            } catch (e: Exception) {
                Timber.tag("PrefetchContent").e(e, "Failed to prefetch image: ${image.templateUrl}")
            }
        }
    }

    /** The images of [shows] (none for null) go to the image workers with the others. */
    internal fun prefetchShowImages(shows: List<Show>?) {
        shows.orEmpty().flatMap { it.images }.forEach { imageCache[it.templateUrl] = it }
    }

    /**
     * Pages through a container, starting at offset 0, for at most seven pages. Example: if each
     * page reports count 20 and hasMore true, the offsets are 0, 20 … 120, giving up to 140
     * assets. A 30-second timeout on a page stops the loop but keeps the pages already read. Any
     * thrown error returns an empty list, so those earlier pages are discarded.
     */
    internal suspend fun fetchContainerAssets(container: Container, queryParameterValues: Map<String, Any?>, showEpisodes: Boolean): List<Asset> {
        var offset = 0
        var pageCount = 0
        val result = ArrayList<Asset>()
        try {
            while(pageCount < 7) { //stop pre loading after 7 pages
                pageCount += 1
                // The permit covers one page request, not the whole container, so pages of
                // different containers interleave.
                val assetsResult = concurrencyLimiter.withPermit {
                    withTimeoutOrNull(30000) {
                        contentRepository.getContainerAssets(
                            container,
                            queryParameterValues,
                            pageStart = offset,
                            showEpisodes
                        )
                    }
                } ?: break

                result.addAll(assetsResult.assets)
                // The offset advances by the count the repository reports, not by the number of
                // assets in the list.
                offset += assetsResult.count
                Timber.tag("PrefetchContent").d("Fetched page for '${container.title}' offset=${offset} items=${assetsResult.assets.size}")

                if(assetsResult.hasMore.not()) {
                    break;
                }
            }
        }
        catch(e: Throwable) {
            Timber.tag("PrefetchContent").d(e, "Failed to fetch assets for '${container.title}'")
            return emptyList()
        }
        return result
    }

    /**
     * Images are deduplicated before being keyed by URL. Only Movie, Show and Episode ids are
     * passed on, each at most once. The CategorySource call is skipped when no such id exists.
     */
    private suspend fun prefetchAssets(assets: List<Asset>, config: PrefetchConfig, withImages: Boolean) {
        if (withImages) {
            // Cache the asset images
            assets.flatMap { (it.images) }
                .distinct()
                .forEach { imageCache[it.templateUrl] = it }
        }

        // Extract additional data: movie.id, show.id, episode.id
        assets.filter { it is Movie || it is Show || it is Episode }.map{ it.id }.distinct().let { ids ->
            if(ids.isNotEmpty()) {
                // Runs the CategorySource prefetch on the IO dispatcher, and this call suspends
                // until it finishes.
                withContext(ioDispatcher) {
                    pageLoader.prefetch(ids, config)
                }
            }
        }

    }

    companion object {

        /**
         * Keeps only containers with a non-empty query or a non-empty recommendationId; those are
         * the ones fetchContainerAssets can page through. Other containers are dropped.
         */
        private fun filterQueryContainers(page: Page): List<Container> {
            return page.containers.filter { container ->
                container.query.isNotEmpty() || container.recommendationId.isNotEmpty()
            }
        }
    }
}
