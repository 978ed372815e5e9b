/*
 * Handles a click whose two untyped arguments get their real types from kind, casting them at
 * invoke time, so other argument types throw a ClassCastException. Kind 0 tracks a content-partner
 * click and opens that partner's page route, and every other kind opens the clicked asset through
 * the app navigator with a back stack built from the payload callback and the source string.
 */
package app.feature.actions

import app.navigation.AppNavigator
import app1001.common.domain.model.Asset
import app1001.common.domain.model.ContentDiscovery
import app1001.common.domain.model.cms.Container
import media.MediaNavigator as MediaClickCallback
import navigation.NavBackStack
import player.PlayerHelpers
import crash.CrashReporter
import timber.log.Timber
import java.util.concurrent.CancellationException

internal class AssetClickHandler(
    private val kind: Int,
    extra: Any?,
    private val payload: Any?,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val container = first as Container
                val asset = second as Asset
                val navigator = payload as AppNavigator
                // Failures are logged and reported unless the coroutine was cancelled
                try {
                    // The asset must also be a ContentDiscovery; a failed cast here is caught
                    // below like any other error.
                    val contentDiscovery = asset as ContentDiscovery
                    val tracker = PlayerHelpers.getAnalyticsTracker()
                    val contentClickTracker = ContentClickTracker(contentDiscovery, 0)
                    tracker.track(contentClickTracker)
                    val pageId = contentDiscovery.pageId
                    // For a pageId of "abc" the route becomes "page/abc".
                    val str = "page/{pageId}".replace("{pageId}", pageId, false)
                    navigator.navigateToRoute(str, false)
                } catch (e: Throwable) {
                    try {
                        if (e !is CancellationException) {
                            Timber.tag("runCatchingWithLog")
                            Timber.e(e, "Error: %s", e.message)
                            CrashReporter.report(null, e)
                        }
                        // invoke returns Unit either way, so callers never learn whether
                        // navigation succeeded.
                        Result.failure<Unit>(e)
                    } catch (e1: Throwable) {
                        CrashReporter.report(null, e1)
                        Result.failure<Unit>(e1)
                    }
                }
            }
            else -> {
                val asset = first as Asset
                val source = second as String
                AppNavigator.withMedia(asset, NavBackStack(1, payload as MediaClickCallback, source))
            }
        }
        return
    }
}
