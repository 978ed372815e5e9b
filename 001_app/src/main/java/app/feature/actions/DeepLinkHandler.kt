/*
 * Turns taps into navigator routes. DeepLinkHandler fills an env-switch route template with three
 * values from an environment and navigates to it. ContentActionHandler treats an asset as content
 * discovery, records a click event, and opens that content's page route. Any failure in that path
 * is caught, logged and reported, and invoke still returns normally.
 */
package app.feature.actions

import analytics.AnalyticsSink as DefaultAnalyticsSink
import app1001.common.domain.model.Asset
import app1001.common.domain.model.ContentDiscovery
import app1001.common.domain.model.login.App1001CustomEnv
import crash.CrashReporter
import app.navigation.AppNavigator
import app.analytics.analyticsTracker
import result.ResultUtils
import timber.log.Timber
import java.util.concurrent.CancellationException

class DeepLinkHandler(
    private val router: AppNavigator,
) : (App1001CustomEnv) -> Unit {

    override fun invoke(env: App1001CustomEnv) {
        // Each placeholder is filled with the matching field, so mwBaseUrl fills {mw_base_url}.
        val targetRoute = "env-switch?api_secret_key={api_secret_key}&tv1001_app_key={tv1001_app_key}&mw_base_url={mw_base_url}"
            .replace("{tv1001_app_key}", env.tv1001AppKey)
            .replace("{api_secret_key}", env.apiSecretKey)
            .replace("{mw_base_url}", env.mwBaseUrl)
        router.navigateToRoute(targetRoute, false)
    }
}

class ContentActionHandler(
    private val router: AppNavigator,
) : (Asset) -> Unit {

    override fun invoke(asset: Asset) {
        try {
            // Any other Asset type makes this cast throw, which lands in the catch below, so
            // nothing is tracked or navigated.
            val contentDiscovery = asset as ContentDiscovery
            (analyticsTracker() as DefaultAnalyticsSink).track(ContentClickTracker(contentDiscovery, 1))

            // A pageId of "42" gives the route "page/42".
            val targetRoute = "page/{pageId}".replace("{pageId}", contentDiscovery.pageId)
            router.navigateToRoute(targetRoute, false)
        } catch (e: Throwable) {
            // Failures other than cancellation are logged and reported
            try {
                // Cancellation is neither logged nor reported, but it is still caught here and not
                // rethrown.
                if (e !is CancellationException) {
                    Timber.tag("runCatchingWithLog")
                    Timber.e(e, "Error: %s", e.message)
                    CrashReporter.report(null, e)
                }
                // The failure value is discarded, since invoke returns Unit.
                ResultUtils.failure(e)
            } catch (e1: Throwable) {
                // If logging or reporting the first error throws, this second error is reported
                // instead.
                CrashReporter.report(null, e1)
                ResultUtils.failure(e1)
            }
        }
    }
}
