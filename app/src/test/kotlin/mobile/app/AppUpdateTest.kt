/*
 * Swaps the activity's update-manager factory for a FakeAppUpdateManager and binds a scripted
 * referrer service through Robolectric's package-manager and context shadows, all before
 * `StartedApp` launches the activity. Each test then drives the fake from the test thread and
 * reads its visibility flags, the activity's `referrerChecked` state and the global preferences.
 * The factory is shared across tests, so `tearDown` puts back the value read when the class was
 * built.
 */
package mobile.app

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.store.InstallReferrerService

/**
 * The store (the library's FakeAppUpdateManager) offers an update when the app starts: the app
 * starts the forced flow where allowed, else the flexible one, whose download it installs once
 * complete (AppUpdateStateListener). The install referrer (the store service's stand-in) is read
 * once and marked handled.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class AppUpdateTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Read at construction, before any test replaces it; if it were not restored, later tests
     * would keep getting a fake from this one.
     */
    private val storeUpdates = Mobile1001Activity.updateManagerFactory

    @After
    fun tearDown() {
        app.close()
        Mobile1001Activity.updateManagerFactory = storeUpdates
    }

    @Test
    fun offeredUpdateStartsItsFlowAndReferrerIsRead() {
        // Both kinds allowed: the forced (immediate) flow, which keeps the app covered, wins.
        val store = FakeAppUpdateManager(context).apply { setUpdateAvailable(2) }
        // The factory hands back the same fake on every call, so the flags checked below are the
        // state the app itself drove.
        Mobile1001Activity.updateManagerFactory = { store }
        // `requests` records each package name the app asks about, and the referrer string is
        // stored against this app's package.
        val referrers = InstallReferrerService().apply { install(context.packageName, "utm_source=newsletter") }
        bindReferrerService(referrers)

        app.launch()
        app.waitFor(hasText("Popular Movies"))
        assertTrue(store.isImmediateFlowVisible)
        assertFalse(store.isConfirmationDialogVisible)
        // The referrer read finishes on its own schedule, so the test waits for `referrerChecked`
        // instead of asserting once the home page shows.
        compose.waitUntil(20_000) { app.activity.referrerChecked.value }
        // One request for this package shows the referrer was read exactly once.
        assertEquals(listOf(context.packageName), referrers.requests)
        // `isReferrerHandled` is called inside `runBlocking` because it suspends.
        assertTrue(runBlocking { app.activity.globalAppPreferencesDataSource.isReferrerHandled() })
    }

    /** A referrer the store fails to read is left unhandled, so the next start asks again. */
    @Test
    fun unreadableReferrerIsLeftUnhandled() {
        // The override throws `RemoteException` for every request, so every read fails.
        bindReferrerService(object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle): Bundle = throw RemoteException()
        })
        app.launch()
        compose.waitUntil(20_000) { app.activity.referrerChecked.value }
        assertFalse(runBlocking { app.activity.globalAppPreferencesDataSource.isReferrerHandled() })
    }

    @Test
    fun flexibleUpdateIsInstalledOnceDownloaded() {
        // Only `FLEXIBLE` is offered, so the app cannot take the immediate flow and shows the
        // confirmation dialog.
        val store = FakeAppUpdateManager(context).apply { setUpdateAvailable(2, AppUpdateType.FLEXIBLE) }
        Mobile1001Activity.updateManagerFactory = { store }
        app.launch()
        app.waitFor(hasText("Popular Movies"))
        assertTrue(store.isConfirmationDialogVisible)
        // The fake only changes state when the test moves it along: accept, then download start,
        // then download complete.
        store.userAcceptsUpdate()
        store.downloadStarts()
        // The install splash stays hidden while downloading; it shows only after completion, once
        // the app asks the fake to install.
        assertFalse(store.isInstallSplashScreenVisible)
        store.downloadCompletes()
        assertTrue(store.isInstallSplashScreenVisible)
    }

    /** The store's referrer service, installed and bound as the Install Referrer library looks for it. */
    private fun bindReferrerService(service: IBinder) {
        // Names the service component that the bind intent below resolves to.
        val component = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val packages = shadowOf(context.packageManager)
        // Registers the store package as installed, so a lookup for it finds a package with a
        // version code.
        packages.installPackage(PackageInfo().apply {
            packageName = component.packageName
            applicationInfo = ApplicationInfo().apply { packageName = component.packageName }
            @Suppress("DEPRECATION")
            versionCode = 80837300
        })
        // Makes the bind intent resolve to this service, so binding is tried at all.
        packages.addResolveInfoForIntent(
            Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(component),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = component.packageName; name = component.className } },
        )
        // Binding to the component returns `service` as the binder.
        shadowOf(context).setComponentNameAndServiceForBindService(component, service)
    }
}
