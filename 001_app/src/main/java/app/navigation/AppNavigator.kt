/*
 * Wraps a Compose NavHostController with the app's navigation rules: it turns domain assets into
 * route strings, chooses between the subscription screen, sign-in or going back, and opens deep
 * links. Most paths go through navigateToRoute, which always launches single-top and restores
 * saved state unless the caller turns that off. Construction starts a coroutine that turns
 * snackbar message resource ids into text on the scaffold. A deep link carrying a userId while
 * signed out is parked in one field until restoreDeepLinkNavigation runs after sign-in; isSignedIn
 * must be pointed at real auth state first, since its default always answers false.
 */
package app.navigation

import app.analytics.analyticsTracker as tracker

import android.content.Intent
import android.content.res.Resources
import android.net.Uri

import androidx.compose.material.ScaffoldState
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavHostController
import androidx.navigation.PopUpToBuilder
import androidx.navigation.navOptions

import app1001.common.domain.model.Asset
import app1001.common.domain.model.Cast
import app1001.common.domain.model.Category
import app1001.common.domain.model.Channel
import app1001.common.domain.model.ContentDiscovery
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Program
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.ViewAll
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.createMedia
import app1001.common.domain.model.subscription.isFree

import cards.CardStyle
import cards.ViewAllType

import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import listing.ViewAllDestination

import program.ProgramDestination

import crash.CrashReporter as ErrorReporter

import routing.NavigationHelper

import show.ShowDestination

import signin.SignInDestination

import snackbar.SnackbarManager

import timber.log.Timber

@OptIn(ExperimentalMaterialNavigationApi::class)
class AppNavigator(
    private val scaffoldState: ScaffoldState,
    bottomSheetNavigator: BottomSheetNavigator,
    val navController: NavHostController,
    private val snackbarManager: SnackbarManager,
    private val resources: Resources,
    coroutineScope: CoroutineScope
) {

    /**
     * Built from navController; only navigateToSubscription reads it, through the helper's own
     * navController.
     */
    private val navigatorHelper = NavigationHelper(navController)

    init {
        // Shows every message posted to the snackbar manager.
        coroutineScope.launch {
            // Runs for the life of coroutineScope; showSnackbar suspends until the snackbar is
            // gone, so messages appear one at a time, in the order posted.
            snackbarManager.messages.collect { message ->
                scaffoldState.snackbarHostState.showSnackbar(resources.getString(message))
            }
        }
    }

    fun navigateToRoute(
        route: String,
        removeBackStack: Boolean
    ) {
        navController.navigate(route, navOptions {
            launchSingleTop = true
            // removeBackStack only switches off restoreState; nothing is popped here. Category,
            // ViewAll and ContentDiscovery pass true, so they open fresh rather than with saved
            // state.
            restoreState = !removeBackStack
        })
    }

    fun navigateWithPopUp(route: String, popUpToBuilder: PopUpToBuilder.() -> Unit) {
        if (route != navController.currentDestination?.route) {
            // Any failure, such as a route not in the graph, is swallowed without logging.
            runCatching {
                navController.navigate(route) {
                    // Pops back toward the graph's root; the builder decides the rest, e.g.
                    // POP_UP_TO_SAVE_STATE keeps the root and saves the popped screens' state for
                    // a later restore.
                    popUpTo(navController.graph.id, popUpToBuilder)
                    launchSingleTop = true
                }
            }
        }
    }

    fun navigateToAsset(asset: Asset) {
        // The inner catch logs and reports errors but not cancellation; the outer catch reports
        // anything thrown while logging or reporting.
        try {
            try {
                // Season, Trailer and Cast fall through to Unit, so those assets do nothing.
                when (asset) {
                    is Category -> {
                        val title = asset.title
                        val categoryId = asset.id
                        val type = asset.type
                        // The title is encoded first, so any braces in it become %7B and %7D and
                        // the later replacements cannot hit title text; id and type name go in as
                        // they are. Example: id "42", title "Kids & Family" gives
                        // "category/42?type=<type name>&title=Kids%20%26%20Family".
                        navigateToRoute(
                            "category/{categoryId}?type={categoryType}&title={categoryTitle}"
                                .replace("{categoryTitle}", Uri.encode(title))
                                .replace("{categoryId}", categoryId)
                                .replace("{categoryType}", type.name),
                            true
                        )
                    }

                    is Channel -> {
                        navigateToRoute("channel/{channelId}".replace("{channelId}", asset.id), false)
                    }

                    is Episode -> {
                        navigateToRoute(ShowDestination.createRoute(asset.showId, asset.seasonId, asset.id), false)
                    }

                    is Movie -> {
                        // autoPlay is always false here, e.g. "movie/abc?autoPlay=false".
                        navigateToRoute(
                            "movie/{assetId}?autoPlay={autoPlay}"
                                .replace("{assetId}", asset.id)
                                .replace("{autoPlay}", false.toString()),
                            false
                        )
                    }

                    is Program -> {
                        navigateToRoute(
                            ProgramDestination.createRoute(asset.channelId, asset.mediaId, asset.startTime, asset.endTime),
                            false
                        )
                    }

                    is Season, is Trailer, is Cast -> Unit

                    is Show -> {
                        navigateToRoute(
                            ShowDestination.createRoute(asset.id, isComingSoon = asset.isComingSoonContent),
                            false
                        )
                    }

                    is ViewAll -> {
                        navigateToRoute(
                            ViewAllDestination.createRoute(
                                asset.title,
                                asset.action,
                                ViewAllType.CATEGORY,
                                CardStyle.CATEGORY,
                                false
                            ),
                            true
                        )
                    }

                    is ContentDiscovery -> {
                        // A fixed "ContentDiscovery" string stands where ViewAll passes its
                        // action.
                        navigateToRoute(
                            ViewAllDestination.createRoute(
                                asset.title,
                                "ContentDiscovery",
                                ViewAllType.CONTENT_DISCOVERY,
                                CardStyle.CATEGORY,
                                false
                            ),
                            true
                        )
                    }
                }
            } catch (e: Throwable) {
                if (e !is CancellationException) {
                    Timber.tag("runCatchingWithLog")
                    Timber.d(e, "Error: %s", e.message)
                    ErrorReporter.report(null, e)
                }
            }
        } catch (e: Throwable) {
            ErrorReporter.report(null, e)
        }
    }

    fun navigateToSubscription(
        premiumContentType: Int,
        isLoggedIn: Boolean,
        popUpToRoute: String? = null,
        assetId: String = ""
    ) {
        // Signed in with paid content: pop one screen if allowed. Signed in with free content: go
        // to subscription. Signed out: open sign-in.
        if (isLoggedIn) {
            val helper = navigatorHelper
            val helperNavController = helper.navController
            // Content that is not free only goes back to the previous screen.
            if (!isFree(premiumContentType)) {
                // currentBackStack also holds the root graph entry, so with graph plus start
                // screen the size is 2 and this pops only when a third screen sits above the
                // start.
                if (helperNavController.currentBackStack.value.size > 2) {
                    helperNavController.popBackStack()
                }
            } else {
                val signInRoute = SignInDestination.createRoute(assetId, false, false)
                // Example: assetId "m1" gives "subscription?assetId=m1".
                helperNavController.navigate(
                    "subscription?assetId={assetId}".replace("{assetId}", assetId),
                    navOptions {
                        // Without popUpToRoute, this removes the sign-in route built from the same
                        // assetId, inclusively, so back from subscription skips it.
                        popUpTo(popUpToRoute ?: signInRoute) {
                            inclusive = true
                        }
                    }
                )
            }
        } else {
            // Signed out, sign-in gets true for both flags, unlike the false, false used for the
            // free-content popUpTo target and for deep links.
            navigateToRoute(SignInDestination.createRoute(assetId, true, true), false)
        }
    }

    /** Opens the "see all" list of [container]'s playlist, in the container's card style. */
    fun navigateToSeeAll(container: Container) {
        // Grid templates pass true as the last argument; restoreState stays on.
        navigateToRoute(
            ViewAllDestination.createRoute(
                container.title,
                container.query,
                ViewAllType.CATEGORY,
                cardStyleOf(container),
                container.template is Container.Template.Grid
            ),
            false
        )
    }

    /** Whether someone is signed in; MainNavigation points it at the auth state. */
    var isSignedIn: () -> Boolean = { false }

    /** A link that needs sign-in, opened signed out: kept for [restoreDeepLinkNavigation]. */
    private var deepLinkAfterSignIn: Intent? = null

    fun handleDeepLink(intent: Intent) {
        // An intent without a data URI is ignored.
        val data = intent.data ?: return
        // A link naming a user (userId) needs that sign-in: signed out, it is kept and sign-in opens.
        if (!data.getQueryParameter("userId").isNullOrEmpty() && !isSignedIn()) {
            // Only the latest such link is kept; a second one replaces the first.
            deepLinkAfterSignIn = intent
            navigateToRoute(SignInDestination.createRoute("", false, false), false)
            return
        }
        // Matching is by URI alone (no action or MIME type); a link the graph does not know is
        // dropped silently.
        if (navController.graph.hasDeepLink(data)) {
            navController.navigate(NavDeepLinkRequest(data, null, null), null)
        }
    }

    /** Opens the link kept for sign-in, once someone is signed in. */
    fun restoreDeepLinkNavigation() {
        val intent = deepLinkAfterSignIn ?: return
        // While still signed out the link stays parked for a later call.
        if (!isSignedIn()) return
        // Cleared before handling, so the link opens once; signed in, handleDeepLink cannot park
        // it again.
        deepLinkAfterSignIn = null
        handleDeepLink(intent)
    }

    fun popBackStackIfNeeded() {
        // Same size-over-2 rule as navigateToSubscription: the start screen under the graph entry
        // is never popped.
        if (navController.currentBackStack.value.size > 2) {
            navController.popBackStack()
        }
    }

    fun popBackStackToRoute(route: String, inclusive: Boolean): Boolean {
        // True if at least one destination was popped.
        return navController.popBackStack(route, inclusive)
    }

    fun navigateUp() {
        navController.navigateUp()

        // Tracked even when navigateUp returns false and nothing moved.
        tracker().track(GO_BACK_TRACKING_OPTIONS)
    }

    companion object {

        @JvmStatic
        fun cardStyleOf(container: Container): CardStyle {
            // Example: Portrait gives PORTRAIT; any item type not listed falls back to WIDE, the
            // same as Wide.
            return when (container.template.itemType) {
                is Container.ItemType.Portrait -> CardStyle.PORTRAIT
                is Container.ItemType.Wide -> CardStyle.WIDE
                is Container.ItemType.Category -> CardStyle.CATEGORY
                else -> CardStyle.WIDE
            }
        }

        @JvmStatic
        fun withMedia(asset: Asset, onMediaCreated: (Any?) -> Unit) {
            try {
                // Episode, Movie and Program (a channel's programme) produce media. For other
                // assets the callback is never called. Errors thrown by the callback are also
                // caught and reported.
                if (asset is Episode) {
                    onMediaCreated(createMedia(null, asset))
                } else if (asset is Movie) {
                    onMediaCreated(createMedia(asset))
                } else if (asset is Program) {
                    onMediaCreated(createMedia(asset))
                }
            } catch (e: Throwable) {
                // Nested so that a failure while logging or reporting is still reported.
                try {
                    if (e !is CancellationException) {
                        Timber.tag("runCatchingWithLog")
                        Timber.d(e, "Error: %s", e.message)
                        ErrorReporter.report(null, e)
                    }
                } catch (e2: Throwable) {
                    ErrorReporter.report(null, e2)
                }
            }
        }
    }
}
