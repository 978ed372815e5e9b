/*
 * Runs a real ConfigRepository against a local BackendServer, reached through
 * TestAppConfigDataSource's backend override. setUp starts the server, hands its base URL to the
 * override, then builds the repository from one shared auth source and one PreferenceStore.
 * tearDown stops the server. The tests drive refreshConfig, getCollection, search and a
 * ContentDataSource over the repository, and the last checks the menu-to-route mapping without the
 * server.
 */
package app.config2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.asset.AssetToDomainMapper
import app.preferences.ConfigurationStore
import app.preferences.PreferenceStore
import app.prefetch.ContentDataSource
import app.result.ResultToDomainMapper
import app.testing.TestAppConfigDataSource
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.mika.Navigation
import app1001.common.domain.model.mika.NavigationMenu
import datasource.UserAppPreferencesDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** The catalogue client, pointed at the local backend by the app's testing-environment override. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogueTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private val server = BackendServer()
    private lateinit var repository: ConfigRepository

    @Before
    fun setUp() = runBlocking {
        // Started before baseUrl() is read and passed to the override below.
        server.start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // This one auth instance is shared by the override, the repository and ConfigurationStore.
        val auth = LocalUserAuthDataSourceImpl(context, UserAppPreferencesDataSource(context))
        val testing = TestAppConfigDataSource(auth)
        testing.useBackend(server.baseUrl())
        // The same store is passed twice, once for each of the repository's two preference
        // parameters.
        val preferences = PreferenceStore(context)
        repository = ConfigRepository(
            Dispatchers.IO, preferences, preferences, AssetToDomainMapper(), ResultToDomainMapper(), auth,
            ConfigurationStore(auth, preferences), testing,
        )
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun loadsTheConfigurationAndTheHomePage() = runBlocking {
        // The configuration is refreshed before the home collection is read.
        assertTrue(repository.refreshConfig().isSuccess)
        val home = repository.getCollection("home").getOrThrow()
        assertEquals(listOf("Popular Movies", "New Shows", "This week's matches", "Partners", "Live Channels"), home.containers.map { it.title })
        assertTrue(home.containers.first().items.any { it.title == "The Long Road" })
    }

    @Test
    fun searchMatchesEveryWordAndPages() = runBlocking {
        // With the last argument 1, one asset comes back while total still counts both matches.
        val found = repository.search("harbour", "all", false, 1, 1).getOrThrow()
        assertEquals(1, found.assets.size)
        assertEquals(2, found.total)
        // Every word must match, so adding a word that matches nothing empties the result.
        assertTrue(repository.search("harbour nowhere", "all", false, 1, 10).getOrThrow().assets.isEmpty())
    }

    /** A movie the details opened is answered from the one asset cache, the backend not asked again. */
    @Test
    fun anOpenedMovieIsAnsweredFromTheContentCache() = runBlocking {
        val content = ContentDataSource(repository::getOrCreateStreamingApiClient, repository)
        // first() takes one emission and stops collecting, and loading the movie here fills the
        // cache the next call reads.
        content.observeMovie("movie-1").first()
        // With the server down no network request can answer, so a title returned here comes from
        // the cache.
        server.stop()
        assertEquals("The Long Road", content.getAssets(listOf("movie-1"), false).getOrThrow().single().title)
    }

    /** A menu's template is matched whatever its case; one the app does not know opens a HOME page. */
    @Test
    fun aMenuOfAnUnknownTemplateOpensAHomePage() {
        val menus = Navigation(listOf(NavigationMenu(template = "NEWS"), NavigationMenu(template = "epg"))).toApplicationConfiguration()
        assertEquals(listOf(Page.Template.HOME, Page.Template.EPG), menus.topNavigationRoutes.map { it.page.template })
    }
}
