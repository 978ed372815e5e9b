package mobile.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import app.main.MainViewModel
import app.navigation2.MainNavGraph
import coil.ImageLoader
import kotlinx.coroutines.flow.StateFlow
import preferences.GlobalAppPreferencesDataSource
import timber.log.Timber

/**
 * The activity's root composable. It asks once for the notification permission (Android 13 and
 * later), follows the launch and new intents the activity publishes, and shows the app's content,
 * the main navigation (splash, then the home page or the init-error screen); while the activity's
 * creation is not consumed yet or an app update is in progress, a progress indicator shows over it.
 */
@Composable
fun AppScaffold(
    activity: Mobile1001Activity,
    intentFlow: StateFlow<Intent?>,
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

    LaunchedEffect(Unit) {
        lazyDependency.value
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // A deep link is followed only once the install referrer has been looked at, since the
    // referrer may carry the campaign the link belongs to.
    LaunchedEffect(intent, referrerDone) {
        val pending = intent ?: return@LaunchedEffect
        if (referrerDone || globalAppPreferencesDataSource.isReferrerHandled()) {
            Timber.tag("AppScaffold").d("Intent to handle: %s", pending.data)
        }
    }

    Scaffold { padding ->
        Box(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentAlignment = Alignment.Center,
        ) {
            // The navigation starts on its splash and moves to the home page or the init-error
            // screen once the view model has loaded the configuration.
            MainNavGraph(
                viewModel = viewModel,
                appInfo = activity.appInfo,
                modifier = Modifier.fillMaxSize(),
            )
            if (activityCreateNotConsumed || updating) {
                CircularProgressIndicator()
            }
        }
    }
}
