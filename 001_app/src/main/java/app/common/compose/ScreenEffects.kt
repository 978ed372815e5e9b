package app.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.analytics.analyticsTracker

/** Reports the screen [screenName] as viewed once it is shown. */
@Composable
fun ScreenEffect(screenName: String?) {
    LaunchedEffect(screenName) {
        if (screenName != null) analyticsTracker().reportScreen { screenName }
    }
}

/** Reports the login screen [screenName] (of the [screenClass] screens) as viewed once it is shown. */
@Composable
fun LoginErrorLog(screenName: String, screenClass: String) {
    LaunchedEffect(screenName, screenClass) { analyticsTracker().reportScreen { "${screenClass}_$screenName" } }
}

/** While shown, a view model that observes the lifecycle gets the screen's lifecycle events. */
@Composable
fun ObserveViewModel(viewModel: ViewModel) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle, viewModel) {
        val observer = viewModel as? LifecycleObserver
        observer?.let(lifecycle::addObserver)
        onDispose { observer?.let(lifecycle::removeObserver) }
    }
}
