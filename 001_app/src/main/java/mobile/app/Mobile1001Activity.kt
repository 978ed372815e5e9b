/*
 * Hosts the app's Compose screen and ties it to in-app updates, deep-link intents, casting and
 * install-referrer handling. onCreate holds the splash until the view model reports the creation
 * event consumed. It sends the view model creation and ready events, publishes the normalized
 * launch intent through intentFlow and hands that flow, the image loader and the shared flags to
 * AppScaffold. Updates are checked twice: at creation an available update starts the immediate
 * flow if it is allowed, otherwise the flexible one. On each resume, an update already in progress
 * is resumed and a downloaded one is completed. The update listener is registered only between
 * onResume and onPause, and the referrer lookup is skipped once the stored preference reports it
 * handled.
 */
package mobile.app

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.device.DeviceType
import com.android.installreferrer.api.InstallReferrerClient
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.messaging.FirebaseMessaging
import app.di.ActivityFlagWaiter
import app.di.AppUpdateStateListener
import app.di.ComponentActivityBase
import dagger.hilt.android.AndroidEntryPoint
import debug.DebugChecks
import app.deeplink.normalizeIntent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.main.ActivityCreatedEvent
import app.main.ActivityDestroyed
import app.main.AppReadyEvent
import app.main.MainViewModel
import app.navigation2.ViewEffect
import app.player2.OpenMedia
import app.player2.PlayerNavigation
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import mobile.app.ui.cast.AlsharCastExpandedActivity
import mobile.app.ui.cast.CastOptionsProvider
import preferences.GlobalAppPreferencesDataSource
import referrer.ReferrerStateListener
import settings.SettingsStorage
import subscription.SubscriptionRepository
import timber.log.Timber
import androidx.core.view.WindowCompat
import crash.CrashReporter
import java.util.concurrent.CancellationException

@AndroidEntryPoint
class Mobile1001Activity : ComponentActivityBase() {

    @Inject
    lateinit var deviceType: DeviceType

    @Inject
    lateinit var appInfo: AppInfo

    @Inject
    lateinit var dataStore: SubscriptionRepository

    @Inject
    lateinit var storage: SettingsStorage

    private val viewModel by viewModels<MainViewModel>()

    /**
     * Starts null and is written only in onCreate and onNewIntent, each of which then clears the
     * activity's own intent, so AppScaffold gets intents only through this flow.
     */
    internal val intentFlow = MutableStateFlow<Intent?>(null)

    /** Turns true once the main screen's splash has completed (ActivityAction index 2). */
    internal val readyState = MutableStateFlow(false)

    private val lazyDependency = lazy {}

    @Inject
    lateinit var globalAppPreferencesDataSource: GlobalAppPreferencesDataSource

    /**
     * Assigned in onCreate from updateManagerFactory; onResume, onPause and startUpdateFlow all
     * read it, so it must be set before any of them runs.
     */
    internal lateinit var appUpdateManager: AppUpdateManager
    /**
     * Registered in onResume and removed in onPause, so it hears install-state changes only while
     * the activity is in the foreground.
     */
    private val appUpdateListener = AppUpdateStateListener(activity = this)

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts; startUpdateFlow passes it to the update manager so the store's update
     * dialog reports back here.
     */
    private val updateLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
    ) { progressResult: ActivityResult ->
        if (progressResult.resultCode != RESULT_OK) {
            // A declined or failed dialog is only logged; updateInProgress is left as it was.
            Timber.i("Update audio_flow: failure - result: $progressResult")
        } else {
            // The user took the update: the main screen shows its progress until onResume finds it
            // installed or gone.
            lifecycleScope.launch(block = ActivityFlagWaiter(this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    private val notificationLauncher = registerForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
    ) {
        // Handle permission result if needed
    }

    /**
     * Starts false; this class only hands it to AppScaffold.
     */
    internal val referrerChecked = MutableStateFlow(false)
    /**
     * Assigned only when the referrer has not been handled yet, so reading it in any other case
     * throws.
     */
    internal lateinit var installReferrerClient: InstallReferrerClient
    /**
     * Shared with AppScaffold; onResume clears it when no update is available or a downloaded
     * update is being completed.
     */
    @JvmField
    internal val updateInProgress = MutableStateFlow(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate, as the splash screen library requires.
        val splashScreen = installSplashScreen()

        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // With the leanback feature present the whole task is closed and nothing below runs, so
        // appUpdateManager and the other late fields stay unset.
        val isTV = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        if (isTV) {
            finishAffinity()
            return
        }

        // Re-evaluated before each splash frame, so the splash lasts exactly as long as the view
        // model's flag stays true.
        splashScreen.setKeepOnScreenCondition {
            viewModel.activityCreateNotConsumed.value
        }

        appUpdateManager = updateManagerFactory(this)

        // Notify view model that activity is created
        viewModel.onEvent(ActivityCreatedEvent(activity = this))

        // Skipped when state is restored, so a recreated activity does not publish its original
        // launch intent a second time; intentFlow then stays null until onNewIntent.
        if (savedInstanceState == null) {
            // Publish the normalized launch intent
            intentFlow.value = intent?.normalizeIntent()
        }

        intent = null

        // One loader serves both the view model and the composition.
        val imageLoader = (applicationContext as Mobile1001Application).newImageLoader()
        viewModel.onEvent(
            event = AppReadyEvent(
                activity = this,
                imageLoader = imageLoader,
            ),
        )

        // Immediate is tried before flexible when the store allows both; any other availability,
        // including an update already in progress, is left to onResume.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { result: AppUpdateInfo ->
            when {
                result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE -> {
                    when {
                        result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> {
                            startUpdateFlow(
                                activity = this,
                                info = result,
                                appUpdateType = AppUpdateType.IMMEDIATE,
                            )
                        }

                        result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) -> {
                            startUpdateFlow(
                                activity = this,
                                info = result,
                                appUpdateType = AppUpdateType.FLEXIBLE,
                            )
                        }

                        else -> Unit
                    }
                }

                else -> Unit
            }
        }

        // Phones are locked to portrait; every other DeviceType leaves the orientation choice to
        // the system.
        val requestOrientation = when (deviceType) {
            DeviceType.Mobile -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        requestedOrientation = requestOrientation
        // Cast settings go into CastOptionsProvider's static fields before setContent; both the
        // cast notification and the expanded controller open AlsharCastExpandedActivity.
        CastOptionsProvider.isEnabled = false
        val imagePicker = CastOptionsProvider.imagePicker
        val mediaOptionsBuilder = CastMediaOptions.Builder().apply {
            setImagePicker(imagePicker)
        }
        val notificationOptions = NotificationOptions.Builder().apply {
            setTargetActivityClassName(AlsharCastExpandedActivity::class.java.name)
        }.build()
        mediaOptionsBuilder.setNotificationOptions(notificationOptions)
        mediaOptionsBuilder.setExpandedControllerActivityClassName(AlsharCastExpandedActivity::class.java.name)
        val mediaOptions = mediaOptionsBuilder.build()
        CastOptionsProvider.castMediaOptions = mediaOptions
        setContent {
            Mobile1001Theme {
                AppScaffold(
                    activity = this,
                    intentFlow = intentFlow,
                    lazyDependency = lazyDependency,
                    imageLoader = imageLoader,
                    notificationPermissionLauncher = notificationLauncher,
                    viewModel = viewModel,
                    globalAppPreferencesDataSource = globalAppPreferencesDataSource,
                    updateInProgress = updateInProgress,
                    referrerChecked = referrerChecked,
                )
            }
        }

        // Only debuggable builds fetch and log the messaging token; a failed fetch logs a warning
        // with its exception and stops.
        if (DebugChecks.isDebuggable(context = this)) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.tag("FCM Token").w(task.exception, "Fetching FCM registration token failed")
                    return@OnCompleteListener
                }

                Timber.tag("FCM Token").e("FCM Token: ${task.result}")
            })
        }

        // Launched in lifecycleScope, so the referrer check is cancelled if the activity is
        // destroyed before the preference read returns.
        lifecycleScope.launch { handleInstallReferrer(activity = this@Mobile1001Activity) }
    }

    override fun onDestroy() {
        viewModel.onEvent(ActivityDestroyed)
        super.onDestroy()
    }

    /**
     * The main screen's playback effects (AppScaffold hands this on as its PlaybackEventHandler):
     * the media a PlayerNavigation or OpenMedia names opens in the player and is from then on the
     * mini player's (MainViewModel.newPlayer; a tap on it opens it again through newPlayer2).
     */
    fun openPlayer(effect: ViewEffect) {
        // Any other effect returns without touching the player or the mini player's state.
        val media = when (effect) {
            is PlayerNavigation -> effect.media
            is OpenMedia -> effect.media
            else -> return
        }
        // Written before the player activity starts, so the mini player already names this media
        // when the user returns.
        viewModel.newPlayer.currentMedia.value = media
        startActivity(BitmovinPlayerActivity.intent(this, media))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A StateFlow keeps only its latest value, so if two intents arrive before collection,
        // only the second is seen.
        intentFlow.value = intent.normalizeIntent()
        this.intent = null
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume so the listener never outlives the foreground.
        appUpdateManager.unregisterListener(appUpdateListener)
    }

    override fun onResume() {
        super.onResume()
        appUpdateManager.registerListener(appUpdateListener)

        // Branches are tried in order, and only the first match runs. For example, availability
        // UPDATE_AVAILABLE with status DOWNLOADED reaches the third branch, clears
        // updateInProgress and asks the store to install the update. The same availability with
        // status DOWNLOADING matches nothing and changes nothing, and a null info is ignored.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info: AppUpdateInfo? ->
            when {
                info == null -> Unit
                info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                    startUpdateFlow(
                        activity = this,
                        info = info,
                        appUpdateType = AppUpdateType.IMMEDIATE,
                    )
                }

                info.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE -> {
                    updateInProgress.value = false
                }

                info.installStatus() == InstallStatus.DOWNLOADED -> {
                    updateInProgress.value = false
                    appUpdateManager.completeUpdate()
                }
            }
        }
    }

    companion object {
        const val ZERO = 0

        /** Makes the update manager onCreate takes: the store's; a test hands the library's fake here. */
        internal var updateManagerFactory: (Context) -> AppUpdateManager = AppUpdateManagerFactory::create

        // Function to start the update flow; failures are logged and reported instead of thrown
        internal fun startUpdateFlow(
            activity: Mobile1001Activity,
            info: AppUpdateInfo,
            appUpdateType: Int,
        ) {
            // Asset packs may be removed to make room for the update.
            val options = AppUpdateOptions.newBuilder(appUpdateType)
                .setAllowAssetPackDeletion(true)
                .build()

            // Catching Throwable keeps a failure to open the dialog from escaping onCreate or
            // onResume. CancellationException is neither logged nor reported, and an error raised
            // while reporting is reported once more without a further catch.
            try {
                activity.appUpdateManager.startUpdateFlowForResult(
                    info,
                    activity.updateLauncher,
                    options,
                )
            } catch (e: Throwable) {
                try {
                    if (e !is CancellationException) {
                        Timber.tag("runCatchingWithLog")
                        Timber.d(e, "Error: %s", e.message)
                        CrashReporter.report(null, e)
                    }
                } catch (reportError: Throwable) {
                    CrashReporter.report(null, reportError)
                }
            }
        }

        @JvmStatic
        suspend fun handleInstallReferrer(activity: Mobile1001Activity) {
            // A suspending preference read; when it says handled, no client is built and
            // installReferrerClient stays unset.
            val isReferrerHandled = activity.globalAppPreferencesDataSource
                .isReferrerHandled()

            if (!isReferrerHandled) {
                activity.installReferrerClient = InstallReferrerClient
                    .newBuilder(activity)
                    .build()
                // Connection results arrive in ReferrerStateListener, which is handed this
                // activity.
                activity.installReferrerClient.startConnection(
                    ReferrerStateListener(activity),
                )
            }
        }
    }
}
