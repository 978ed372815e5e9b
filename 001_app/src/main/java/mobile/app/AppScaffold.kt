package mobile.app

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import app.di.ActivityAction
import app.main.MainViewModel
import app.util3.AppScreens
import player.PlaybackEventHandler
import cast.CastDelegate
import coil.ImageLoader
import com.google.android.gms.cast.framework.CastContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import preferences.GlobalAppPreferencesDataSource
import timber.log.Timber

/**
 * The activity's root composable: the app's main screen (AppScreens.MainScreen: splash, then the
 * home navigation or the init-error screen, with the app-wide dialogs). Once the main route opens it
 * asks for the notification permission (Android 13 and later); it follows the launch and new intents
 * the activity publishes, and while the activity's creation is not consumed yet or an app update is
 * in progress, a progress indicator shows over it.
 */
@Composable
fun AppScaffold(
    activity: Mobile1001Activity,
    intentFlow: MutableStateFlow<Intent?>,
    lazyDependency: Lazy<Unit>,
    imageLoader: ImageLoader,
    notificationPermissionLauncher: ActivityResultLauncher<String>,
    viewModel: MainViewModel,
    globalAppPreferencesDataSource: GlobalAppPreferencesDataSource,
    updateInProgress: StateFlow<Boolean>,
    referrerChecked: StateFlow<Boolean>,
) {
    val activityCreateNotConsumed by viewModel.activityCreateNotConsumed.collectAsState()
    val updating by updateInProgress.collectAsState()
    val referrerDone by referrerChecked.collectAsState()
    val intent by intentFlow.collectAsState()

    LaunchedEffect(Unit) { lazyDependency.value }

    // A deep link is followed only once the install referrer has been looked at, since the
    // referrer may carry the campaign the link belongs to.
    LaunchedEffect(intent, referrerDone) {
        val pending = intent ?: return@LaunchedEffect
        if (referrerDone || globalAppPreferencesDataSource.isReferrerHandled()) {
            Timber.tag("AppScaffold").d("Intent to handle: %s", pending.data)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        AppScreens.MainScreen(
            appInfo = activity.appInfo,
            viewModel = viewModel,
            contentArgs = imageLoader,
            castDelegate = remember { CastDelegate(runCatching { CastContext.getSharedInstance(activity) }.getOrNull()) },
            intentStateFlow = intentFlow,
            // Clears the handled intent, and marks the activity ready once the splash may go.
            firstAction = remember { ActivityAction(activity, 1) },
            secondAction = remember { ActivityAction(activity, 2) },
            onReload = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            },
            dispatch = null,
            // An ISP activation that redirects opens its page in the browser.
            playerEvents = { url ->
                if (url != null) try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    Timber.e(e, "Error: %s", e.message)
                }
            },
            // Playback effects open the player.
            eventHandler = remember {
                PlaybackEventHandler(
                    1, activity, Mobile1001Activity::class.java, "openPlayer",
                    "openPlayer(Lapp/navigation2/ViewEffect;)V", 0, 0,
                )
            },
        )
        if (activityCreateNotConsumed || updating) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
