package app.main

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.testing.TestAppConfigDataSource
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import datasource.UserAppPreferencesDataSource
import kotlinx.coroutines.runBlocking
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendServer

/** Tapping family mode on the started app's main view model turns safe-mode activation on. */
@RunWith(RobolectricTestRunner::class)
class FamilyModeTest {
    private val server = BackendServer()
    private var controller: ActivityController<Mobile1001Activity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }

    @Test
    fun familyModeClickActivatesSafeMode() {
        server.start()
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        runBlocking {
            TestAppConfigDataSource(LocalUserAuthDataSourceImpl(app, UserAppPreferencesDataSource(app)))
                .useBackend(server.baseUrl())
        }
        controller = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        val viewModel = ViewModelProvider(controller!!.get())[MainViewModel::class.java]
        assertFalse(viewModel.safeModeActivationState.value.activateSafeMode)

        viewModel.processEvent(FamilyModeClicked)

        assertTrue(viewModel.safeModeActivationState.value.activateSafeMode)
    }
}
