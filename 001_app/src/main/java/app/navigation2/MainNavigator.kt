/*
 * Composable helpers that turn application state and effect flows into navigation and callbacks.
 * MainContent waits for the splash to complete, reports the status as a screen, and routes by
 * status ordinal to splash, main or an init-error route before calling onSplashDone. The other
 * three helpers each launch one effect: forwarding view effects to a playback handler, calling
 * onLogout once logged out, and mapping ISP activation effects to activation or redirect
 * callbacks. They share no state, and each restarts only when its LaunchedEffect key changes.
 */
package app.navigation2

import analytics.AnalyticsClient
import analytics.AnalyticsEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.isp.ISPActivationEffect
import state.ApplicationState
import kotlinx.coroutines.flow.Flow
import logout.LogoutState
import player.PlaybackEventHandler
import timber.log.Timber

object MainNavigator {

    @Composable
    fun MainContent(
        navController: NavController,
        applicationState: ApplicationState,
        isSplashComplete: Boolean,
        appInfo: AppInfo,
        onReady: (() -> Unit)?,
        onSplashDone: (appInfo: AppInfo) -> Any?
    ) {
        // A change to either key cancels the running pass and starts a new one, and nothing beyond
        // the log line runs until the splash is complete.
        LaunchedEffect(applicationState.applicationStatus, isSplashComplete) {
            Timber.tag("MainNavigation").d("isSplashComplete: $isSplashComplete - applicationStatus: ${applicationState.applicationStatus}")
            if (isSplashComplete) {
                val status = applicationState.applicationStatus
                AnalyticsClient.get(AnalyticsEvent.PLAYER).reportScreen { status.name }
                // Branches follow the declaration order of ApplicationStatus
                when (status.ordinal) {
                    // Returns to splash only when not already there and the back stack has more
                    // than two entries, so a stack of size 2 only logs; navigateToMain also pops
                    // "main" inclusively.
                    0 -> {
                        val route = navController.currentBackStackEntry?.destination?.route
                        if (route != "splash" && navController.currentBackStack.value.size > 2) {
                            navController.navigate("splash", NavigationOptions.navigateToMain)
                        } else {
                            Timber.tag("MainNavigation")
                                .d("currentRoute: $route - backQueueSize: ${navController.currentBackStack.value.size}. No navigation action taken.")
                        }
                    }

                    1 -> {
                        // Popping to the graph id inclusively clears the whole back stack, leaving
                        // "main" as the only entry before onReady runs.
                        navController.navigate("main") {
                            popUpTo(navController.graph.id) {
                                inclusive = true
                            }
                        }
                        onReady?.invoke()
                    }

                    // Ordinals 2 to 7 pass the status name as the init-error route's status
                    // argument, while ordinals above 7 match no branch and do not navigate.
                    2, 3, 4, 5, 6, 7 -> {
                        navController.navigate(
                            "init-error?status={applicationStatus}".replace("{applicationStatus}", status.name),
                            NavigationOptions.navigateToSplash
                        )
                    }
                }
                // Called once the splash is complete, whether or not a branch navigated.
                onSplashDone.invoke(appInfo)
            }
        }
    }

    @Composable
    fun HandlePremium(
        viewEffect: Flow<ViewEffect>,
        handler: PlaybackEventHandler?
    ) {
        // Keyed on Unit, so it collects the first flow for as long as it stays composed and
        // ignores a new viewEffect; with a null handler, effects are dropped.
        LaunchedEffect(Unit) {
            viewEffect.collect {
                handler?.invoke(it)
            }
        }
    }

    @Composable
    fun HandleConfiguration(logoutState: LogoutState, onLogout: () -> Unit) {
        // Reruns on every change of isLoggedOut but calls onLogout only when it is true.
        LaunchedEffect(logoutState.isLoggedOut) {
            if (logoutState.isLoggedOut) {
                onLogout.invoke()
            }
        }
    }

    @Composable
    fun HandleIspEffects(
        ispActivationEffect: Flow<ISPActivationEffect>,
        onOsnActivated: (() -> Any?)?,
        onRedirect: ((String?) -> Unit)?
    ) {
        // Passing a different flow instance cancels the old collection and starts a new one.
        LaunchedEffect(ispActivationEffect) {
            ispActivationEffect.collect {
                when (it) {
                    ISPActivationEffect.OnOsnActivationSuccess -> onOsnActivated?.invoke()
                    ISPActivationEffect.OnTodActivationSuccess -> onRedirect?.invoke(null)
                    else -> (it as? ISPActivationEffect.OnActivateViaIsp)?.apply {
                        onRedirect?.invoke(redirectionUrl)
                    }
                }
            }
        }
    }

}
