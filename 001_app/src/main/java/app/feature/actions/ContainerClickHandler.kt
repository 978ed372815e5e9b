/*
 * Reacts to a tap on a CMS container by first recording a banner click and then acting on the
 * container's type. Deeplinks are resolved inside the app through the navigator. If that fails,
 * the shared consent UI state is switched to an error with a generic message. External links open
 * in whatever activity handles a VIEW intent, and every other type only produces the analytics
 * event.
 */
package app.feature.actions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState as W_2
import androidx.navigation.NavGraphBuilder as G_2
import app.navigation.AppNavigator
import app1001.common.domain.model.cms.Container
import consent.ConsentStatus
import consent.ConsentUiState
import player.PlayerHelpers
import crash.CrashReporter
import timber.log.Timber
import tv.app1001.android.R
import java.util.concurrent.CancellationException

internal class ContainerClickHandler(
    navController: G_2,
    private val navigator: AppNavigator,
    private val errorState: W_2<ConsentUiState>,
    private val context: Context,
) : (Container, Int) -> Unit {
    override fun invoke(container: Container, position: Int) {
        val tracker = PlayerHelpers.getAnalyticsTracker()
        val bannerClickTracker = BannerClickTracker(container, position)
        tracker.track(bannerClickTracker)
        when (container.type) {
            Container.ContainerType.DEEPLINK -> {
                // Failures are logged and reported unless the coroutine was cancelled
                val result: Result<Boolean> = try {
                    // A null linkPath becomes the text "null" and is still handed to the navigator
                    // as a route.
                    val linkPath = container.linkPath
                    navigator.navigateToRoute(linkPath.toString(), false)
                    Result.success(true)
                } catch (e: Throwable) {
                    try {
                        if (e !is CancellationException) {
                            Timber.tag("runCatchingWithLog")
                            Timber.e(e, "Error: %s", e.message)
                            CrashReporter.report(null, e)
                        }
                        Result.failure(e)
                    } catch (e1: Throwable) {
                        CrashReporter.report(null, e1)
                        Result.failure(e1)
                    }
                }
                // Any failure, cancellation included, reaches this branch and sets the error
                // state.
                val failure = result.exceptionOrNull()
                if (failure != null) {
                    CrashReporter.report(null, failure)
                    // copy keeps the remaining fields of the current state and replaces only the
                    // message resource and the status.
                    errorState.value = errorState.value.copy(R.string.unknown_error, ConsentStatus.Error)
                }
            }
            Container.ContainerType.EXTERNAL_LINK -> {
                val linkPath = container.linkPath
                if (linkPath != null) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkPath))
                    try {
                        // Only a missing handler activity is caught; other exceptions from
                        // startActivity propagate to the caller.
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Timber.e(e, "Error: %s", e.message)
                    }
                }
            }
            else -> {
            }
        }
    }
}
