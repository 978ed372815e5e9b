package mobile.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.testing.TestAppConfigDataSource
import app.ui.error.INIT_ERROR_TAG
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import datasource.UserAppPreferencesDataSource
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer

/**
 * The app as a phone starts it: Mobile1001Application, then the launcher activity, with the app's
 * backend override pointing at the local server. The first test also writes what the activity
 * shows to target/app-start.png.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = BackendServer()
    private var controller: ActivityController<Mobile1001Activity>? = null

    private fun launch(baseUrl: String) {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        runBlocking {
            TestAppConfigDataSource(LocalUserAuthDataSourceImpl(app, UserAppPreferencesDataSource(app)))
                .useBackend(baseUrl)
        }
        controller = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }

    @Test
    fun startShowsTheHomePageFromTheBackend() {
        server.start()
        launch(server.baseUrl())
        compose.waitUntilAtLeastOneExists(hasText("Popular Movies"), 20_000)
        compose.waitUntilAtLeastOneExists(hasText("The Long Road"), 5_000)

        File("target").mkdirs()
        val view = controller!!.get().window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun startWithoutBackendReachesInitError() {
        server.start()
        val closed = server.baseUrl()
        server.stop()
        launch(closed)
        compose.waitUntilAtLeastOneExists(hasTestTag(INIT_ERROR_TAG), 20_000)
    }
}
