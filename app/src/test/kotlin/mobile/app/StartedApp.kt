package mobile.app

import analytics.AnalyticsClient
import analytics.AnalyticsPlugin
import analytics.AnalyticsScope
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkInfo.DetailedState
import android.graphics.Bitmap
import android.net.Uri
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import app.testing.TestAppConfigDataSource
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import datasource.UserAppPreferencesDataSource
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.backend.BackendServer

/**
 * The app as a phone starts it: Mobile1001Application, then the launcher activity, with the app's
 * backend override pointing at [server] (or another address), opened by a tapped link where
 * `launch` is given one. Waits let the main looper's clock
 * run (the splash stays a second at least, and screens debounce).
 */
@OptIn(ExperimentalTestApi::class)
class StartedApp(private val compose: ComposeTestRule) {
    val server = BackendServer()
    private var controller: ActivityController<Mobile1001Activity>? = null
    val activity: Mobile1001Activity get() = controller!!.get()

    /** [firstStart] leaves the on-boarding unseen (its welcome then shows once someone signs in). */
    fun launch(baseUrl: String = server.also { it.start() }.baseUrl(), link: String? = null, firstStart: Boolean = false) {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        runBlocking {
            val local = LocalUserAuthDataSourceImpl(app, UserAppPreferencesDataSource(app))
            TestAppConfigDataSource(local).useBackend(baseUrl)
            if (!firstStart) local.setUserOnboardingShown()
        }
        val intent = link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it), app, Mobile1001Activity::class.java) }
        connect(true)
        controller = Robolectric.buildActivity(Mobile1001Activity::class.java, intent).setup()
    }

    /** The phone's connection: Wi-Fi with internet, or none; the registered callbacks hear of it. */
    fun connect(online: Boolean) {
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(manager).setActiveNetworkInfo(wifi)
        val network = manager.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
        if (!online) shadowOf(manager).setActiveNetworkInfo(null)
        shadowOf(manager).networkCallbacks.toList().forEach {
            if (online) it.onCapabilitiesChanged(network, capabilities) else it.onLost(network)
        }
    }

    /** Opens [uri] as a tapped link does (a VIEW intent to the running activity). */
    fun open(uri: String) {
        controller!!.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    /** Opens [route] from the list of More, the bottom bar's fifth entry. */
    fun openFromMore(route: String) {
        waitFor(hasTestTag("bottom_bar_more"))
        compose.onNodeWithTag("bottom_bar_more").performClick()
        waitFor(hasTestTag("more_$route"))
        compose.onNodeWithTag("more_$route").performScrollTo().performClick()
    }

    /** Started, from the home page, More's sign-in as the backend's viewer (or [email]), back on More signed in. */
    fun signIn(firstStart: Boolean = false, email: String = "viewer@example.com", password: String = "Watch#1001") {
        launch(firstStart = firstStart)
        waitFor(hasText("Popular Movies"))
        openFromMore("app_settings")
        waitFor(hasTestTag("settings_sign_in"))
        compose.onNodeWithTag("settings_sign_in").performScrollTo().performClick()
        waitFor(hasTestTag("sign_in_identifier"))
        compose.onNodeWithTag("sign_in_identifier").performTextReplacement(email)
        compose.onNodeWithTag("sign_in_password").performTextReplacement(password)
        compose.onNodeWithTag("sign_in_submit").performScrollTo().performClick()
        waitFor(hasTestTag("settings_email") and hasText(email))
    }

    /** Waits for [matcher], running [step] (a scroll, say) between looks. */
    fun waitFor(matcher: SemanticsMatcher, timeoutMillis: Long = 20_000, step: () -> Unit = {}) {
        compose.waitUntil(timeoutMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            step()
            compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** Writes what the activity (or [view]) shows to target/[name].png. */
    fun screenshot(name: String, view: View = activity.window.decorView) {
        File("target").mkdirs()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The analytics client's events (name, properties) and screens ("screen:" name) from now on, recorded by a plugin. */
    fun recordEvents(): List<Pair<String, Map<String, Any?>>> {
        val events = CopyOnWriteArrayList<Pair<String, Map<String, Any?>>>()
        // The client's scope (its plugins), built on the first event if none came yet.
        val companion = AnalyticsClient.Companion
        val scope = companion.javaClass.getDeclaredMethod("scope").apply { isAccessible = true }.invoke(companion) as AnalyticsScope
        scope.plugins.add(object : AnalyticsPlugin {
            override fun track(name: String, properties: Map<String, Any?>, error: Throwable?) { events += name to properties }
            override fun screen(name: String, properties: Map<String, Any?>) { events += "screen:$name" to properties }
        })
        return events
    }

    fun close() {
        controller?.pause()?.stop()?.destroy()
        // Robolectric drops what is left on the main looper when a test ends. Compose's dispatcher
        // (AndroidUiDispatcher.Main, one for all tests) would then wait for good on its dropped
        // message, and in later tests writes outside composition (a screen's error text set when an
        // answer comes) would never be applied: Compose never idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        server.stop()
    }
}
