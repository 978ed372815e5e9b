/*
 * Sets up process-wide services at startup and builds the image loaders the app uses. onCreate
 * runs between the start-metrics create and post-create marks. Before Android 10 it makes sure a
 * current security provider is installed, falling back to Conscrypt. It then plants debug logging
 * in debuggable builds, observes the process lifecycle, initializes analytics, builds the
 * Amplitude tracker and configures Braze with its activity callbacks. The class also serves as a
 * CoroutineScope backed by a main-thread scope that nothing here cancels.
 */
package mobile.app

import analytics.AnalyticsClients
import app.di.ComponentApplicationBase
import analytics.AnalyticsClient
import android.app.Application
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.device.DeviceInfo
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.util.DebugLogger
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfig
import com.google.android.gms.security.ProviderInstaller
import dagger.hilt.android.HiltAndroidApp
import debug.DebugChecks
import coil.decode.ImageDecoderDecoder.Factory as ImageDecoderFactory
import imaging.ImageRequestInterceptor
import io.sentry.android.core.performance.AppStartMetrics
import java.security.Security
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import observer.ApplicationObserver
import org.conscrypt.Conscrypt
import timber.log.Timber
import tracking.ApplicationTracker

@HiltAndroidApp
open class Mobile1001Application : ComponentApplicationBase(), ImageLoaderFactory, CoroutineScope {

    @Inject
    lateinit var applicationObserver: ApplicationObserver

    @Inject
    lateinit var deviceInfo: DeviceInfo

    @Inject
    lateinit var appInfo: AppInfo

    /**
     * A MainScope pairs a SupervisorJob with the main dispatcher, so one failed child does not
     * cancel the others.
     */
    private val applicationScope = MainScope()

    final override val coroutineContext: CoroutineContext get() = applicationScope.coroutineContext

    /**
     * Coil calls this for its singleton loader, and the activity calls it directly, so each call
     * builds a separate loader with its own memory cache over the same cacheDir disk cache.
     */
    final override fun newImageLoader(): ImageLoader {
        val debuggable = DebugChecks.isDebuggable(context = this)
        return ImageLoader.Builder(this)
            .memoryCache { MemoryCache.Builder(this).build() }
            .diskCache { DiskCache.Builder().directory(cacheDir).build() }
            .components {
                // The request interceptor is added before the decoder factory.
                add(ImageRequestInterceptor)
                add(ImageDecoderFactory())
            }
            .logger(if (debuggable) DebugLogger() else null)
            .build()
    }

    final override fun onCreate() {
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // recoverCatching runs only if installIfNeeded throws, and inserts Conscrypt at
            // position 1, the highest priority. exceptionOrNull is non-null only when that
            // fallback also fails, so only then is anything logged.
            runCatching {
                ProviderInstaller.installIfNeeded(this)
            }.recoverCatching {
                Security.insertProviderAt(Conscrypt.newProvider(), 1) // For Android 9 and below
            }.exceptionOrNull()?.let { e ->
                Timber.e(e, "Failed to install security provider")
            }
        }

        if (DebugChecks.isDebuggable(context = this)) {
            Timber.plant(Timber.DebugTree())
        }

        // Track lifecycle of the whole process (background/foreground)
        ProcessLifecycleOwner.get().lifecycle.addObserver(applicationObserver)

        // A provider is passed rather than built clients, leaving AnalyticsClient to decide when
        // the clients are constructed.
        val dynamicAnalyticsClientsProvider = {
            AnalyticsClients(
                context = this,
                deviceInfo = deviceInfo,
                appInfo = appInfo,
                incompleteAnalyticsEvents = null,
            )
        }
        AnalyticsClient.Companion.init(dynamicAnalyticsClientsProvider)
        // Amplitude itself is built now, before any activity, so its lifecycle plugin meets each
        // activity at onCreate (see ApplicationTracker.amplitude).
        ApplicationTracker.amplitude(this)
        val configuration = BrazeConfig.Builder()
            .setApiKey("YOUR_BRAZE_API_KEY")
            .setCustomEndpoint("https://sdk.fra-02.braze.eu")
            .setHandlePushDeepLinksAutomatically(true)
            .setIsFirebaseCloudMessagingRegistrationEnabled(true)
            .setFirebaseCloudMessagingSenderIdKey("YOUR_FCM_SENDER_ID")
            .setPushDeepLinkBackStackActivityEnabled(true)
            .setPushDeepLinkBackStackActivityClass(Mobile1001Activity::class.java)
            .build()
        Braze.configure(this, configuration)

        // Registered after configure, so Braze is set up before its callbacks see any activity.
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())
        // Marked last so the start metric covers all the setup above.
        AppStartMetrics.onApplicationPostCreate(this)
    }
}
