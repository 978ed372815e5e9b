package app.ui.collection

import androidx.activity.compose.setContent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import app.testing.TestAppConfigDataSource
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.cms.Page
import datasource.UserAppPreferencesDataSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import listing.ViewAllDestination
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendServer

/**
 * "See all" of the backend's 30-item All Movies container, in the app's activity (whose component
 * provides the view model's bindings): the items past the first page come in as the list scrolls.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SeeAllScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = BackendServer()
    private var controller: ActivityController<Mobile1001Activity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }

    @Test
    fun showsItemsPastTheFirstPage() {
        server.start()
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        runBlocking {
            TestAppConfigDataSource(LocalUserAuthDataSourceImpl(app, UserAppPreferencesDataSource(app)))
                .useBackend(server.baseUrl())
        }
        controller = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        // The see-all route as AppNavigator.navigateToSeeAll opens it for the container.
        val values = mapOf("title" to "All Movies", "action" to "all-movies")
        val arguments = ViewAllDestination.arguments.map { argument ->
            values[argument.name]?.let { value ->
                navArgument(argument.name) { type = NavType.StringType; defaultValue = value }
            } ?: argument
        }
        val opened = mutableListOf<String>()
        controller!!.get().setContent {
            NavHost(rememberNavController(), startDestination = ViewAllDestination.route) {
                composable(ViewAllDestination.route, arguments) {
                    SeeAllScreen(MutableStateFlow(Unit), Page(), {}, {}, {}, { asset -> opened += asset.id })
                }
            }
        }

        compose.waitUntilAtLeastOneExists(hasText("All Movies"), 20_000)
        compose.waitUntilAtLeastOneExists(hasText("Archive Film 05"), 20_000)
        compose.waitUntil(20_000) {
            compose.onNode(hasScrollAction()).performTouchInput { swipeUp() }
            compose.onAllNodes(hasText("Archive Film 30")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("Archive Film 30").performClick()
        assertEquals(listOf("movie-30"), opened)
    }
}
