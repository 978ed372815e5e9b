/*
 * Packs fourteen separate content and callback bodies into one Function3 class: the four captured
 * values and the branch number are fixed when the object is built, and invoke sends each call to
 * one private method chosen by branch. Each body reads its own captured values with casts, so the
 * type and order of the constructor arguments must match what that branch expects. Most branches
 * read p2 as a Composer and emit UI. They often read a stored value back, build a new lambda or
 * helper only when their inputs report a change or the read-back value is W.k_2.a, and then store
 * it with f0. The navigation branch reads a String and two Booleans instead, and issues navigation
 * and event calls.
 */
package app.screens

import W.o_2
import android.app.Activity
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.bottomsheet.SheetHideAction
import app.carousel.CarouselState
import app.content.state.ContentState
import app.content.state.FavoritesViewModel
import app.di.ApplicationComponent
import app.di.ModuleProviderF
import app.dialogs.DialogContentLambda
import app.entrypoints.ActivityEntryPoint
import app.events.EventHandler
import app.favorites.FavoritesScreens
import app.feature.actions.AnalyticsEventAction
import app.feature.actions.BottomSheetActions
import app.feature.actions.EntryPointAccessor
import app.host.ScreenHost
import app.main.DialogEvent
import app.main.OnAutoPlay
import app.coroutines.SuspendLambda2
import app.messages.MessageHandler
import app.navgraph.ManageSubscriptionNavigation
import app.navgraph.NavGraphState
import app.navgraph.NavOptionLambdas
import app.navgraph.SubscriptionDetailsNavigation
import app.navgraph.SubscriptionNavigation
import app.navgraph.VoucherNavigation
import app.navigation.CrashReporter
import app.pager.PagerStateHolder
import app.pages.PageScreenInfo
import app.player2.TopLevelNavigationItem
import container.ViewModelFactory
import app.seasons.SeasonClickAction
import app.selection.PageSelectAction
import settings.SettingsViewState
import app.settingsmodel.SettingsScreenState
import app.sheet.SheetDismissAction
import app.subscription.components.SubscriptionComponents
import app.subscription.components.SubscriptionOffers
import app.subscription.ui.CollectSubscriptionFlowJob
import app.subscription.ui.ManageSubscriptionViewModel
import app.subscription.ui.ManageSubscriptionViewState
import app.subscription.ui.SeasonItemContent
import app.subscription.voucher.VoucherViewModel
import app.subscription.voucher.VoucherViewState
import app.subscription.voucher.ui.VoucherScreens
import theme.AppColors
import theme.ThemeLocals
import app.ui.compose.ComposeRuntime
import app.screens2.ActionHandler
import app1001.common.domain.model.Season
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.subscription.SubscriptionLatestItem
import app1001.common.domain.model.subscription.isFree
import com.google.accompanist.pager.PagerState

/**
 * The four captured slots are untyped, and each branch gives them its own meaning. A wrong
 * argument type only fails as a ClassCastException when that branch runs, not at construction.
 */
@Suppress("UNCHECKED_CAST")
class ComposeBranchLambda(
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val captured4: Any?,
    val branch: Int,
) : Function3<Any?, Any?, Any?, Any> {

    /**
     * Fixes branch 9 (invokeFavoritesScreen), which reads captured1 as the Page, captured2 as a
     * Function1 and captured3 and captured4 as Function0 values.
     */
    constructor(
        page: Page,
        onItemSelected: Function1<*, *>,
        onBack: Function0<*>,
        onClose: Function0<*>,
    ) : this(page, onItemSelected, onBack, onClose, 9)

    /**
     * Fixes branch 7 (invokeContentText), where captured1 is the back callback, captured2 the
     * Page, captured3 the text and captured4 the screen info used for tracking.
     */
    constructor(
        onBack: Function0<*>,
        page: Page,
        text: String,
        screenInfo: PageScreenInfo,
    ) : this(onBack, page, text, screenInfo, 7)

    /**
     * Fixes branch 8 (invokeFavoritesContent). The last two arguments are holders whose value is
     * read on each call, so later changes to them are seen without rebuilding this object.
     */
    constructor(
        onAction: Function1<*, *>,
        onRefresh: Function0<*>,
        contentState: W.W_2,
        selectedIndex: W.W_2,
    ) : this(onAction, onRefresh, contentState, selectedIndex, 8)

    /**
     * Branches 0 to 12 each have a method. Every other value, including 13 and any negative
     * number, falls through to invokeNavigation, which treats p1, p2 and p3 as a String and two
     * Booleans.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        return when (branch) {
            0 -> invokeVoucherScreen(p1, p2)
            1 -> invokeManageSubscription(p1, p2)
            2 -> invokeLazyItem(p1, p2, p3)
            3 -> invokeModifierBranch(p1, p2)
            4 -> invokeModalBottomSheet(p1, p2, p3)
            5 -> invokeSearchItem(p1, p2, p3)
            6 -> invokeDropdownMenu(p1, p2, p3)
            7 -> invokeContentText(p1, p2)
            8 -> invokeFavoritesContent(p1, p2, p3)
            9 -> invokeFavoritesScreen(p1, p2)
            10 -> invokePlayerTopBar(p1, p2, p3)
            11 -> invokeSettingsContent(p1, p2, p3)
            12 -> invokePager(p1, p2)
            else -> invokeNavigation(p1, p2, p3)
        }
    }

    /**
     * Finds the VoucherViewModel through the owner and factory, reads its state once for this
     * call, and passes the result to VoucherScreen with both VoucherNavigation callbacks and the
     * captured host and message handler. p1 is only type-checked.
     */
    private fun invokeVoucherScreen(p1: Any?, p2: Any?): Any {
        p1 as O3.l
        val composer = p2 as Composer
        val composerImpl = composer as o_2
        composerImpl.V(-550968255)
        // If no owner is available, this throws an IllegalStateException before any view model is
        // created.
        val owner = i2.b_2.a(composerImpl)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val factory = mh.g_2.U(owner, composerImpl)
        composerImpl.V(564614654)
        val viewModel = A6.g_2.c0(VoucherViewModel::class.java, owner, factory, composerImpl)
        composerImpl.q(false)
        composerImpl.q(false)
        val voucherViewModel = viewModel as VoucherViewModel
        // Only the value read on the next line is passed on, so VoucherScreen receives a snapshot
        // of the state for this call.
        val state = SubscriptionComponents.collectState(voucherViewModel.state, composerImpl)
        val onEvent = voucherViewModel::processEvent
        val value = state.value as VoucherViewState
        val onFirstAction = captured2 as VoucherNavigation
        val onSecondAction = captured3 as VoucherNavigation
        VoucherScreens.VoucherScreen(
            value,
            onEvent,
            captured1 as ScreenHost,
            onFirstAction,
            onSecondAction,
            captured4 as MessageHandler,
            composerImpl,
            8,
        )
        return Unit
    }

    /**
     * Shows a loading view until the state reports isLoaded. After that it chooses between the
     * free offers screen and the subscription details screen, based on the premium content type
     * and the latest subscriptions.
     */
    private fun invokeManageSubscription(p1: Any?, p2: Any?): Any {
        p1 as O3.l
        val composer = p2 as Composer
        val composerImpl = composer as o_2
        composerImpl.V(-550968255)
        val owner = i2.b_2.a(composerImpl)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val factory = mh.g_2.U(owner, composerImpl)
        composerImpl.V(564614654)
        val viewModel = A6.g_2.c0(ManageSubscriptionViewModel::class.java, owner, factory, composerImpl)
        composerImpl.q(false)
        composerImpl.q(false)
        val manageViewModel = viewModel as ManageSubscriptionViewModel
        val state = androidx.compose.runtime.b_2.b(manageViewModel.state, composerImpl)
        val onEvent = manageViewModel::processEvent
        val host = captured1 as l0.e_2
        val navigation = captured4 as ManageSubscriptionNavigation
        // The job is given the view model, the host and ManageSubscriptionNavigation, and is
        // passed to W.b_2.f together with the view model's events.
        val collectJob = CollectSubscriptionFlowJob(manageViewModel, host, navigation, null)
        W.b_2.f(composerImpl, manageViewModel.events, collectJob)
        composerImpl.U(-1788639820)
        // While isLoaded is false, only CrashReporter.Loading is emitted, and nothing is computed
        // from the subscription list.
        if (!(state.value as ManageSubscriptionViewState).isLoaded) {
            CrashReporter.Loading(false, composerImpl, 0, 1)
            composerImpl.q(false)
        } else {
            composerImpl.q(false)
            val response = (state.value as ManageSubscriptionViewState).latestSubscriptions
            val items = response?.subscriptions
            // A null response, or a null subscriptions list, becomes an empty list, so the loop
            // below never sees null.
            val subscriptions: Collection<*> =
                (if (items != null) jd.n_2.E0(items) as Collection<*>? else null)
                    ?: emptyList<SubscriptionLatestItem>()
            // An active or subscribed entry hides the free offer
            var hasActiveSubscription = false
            // On an empty list the loop body never runs, so hasActiveSubscription stays false even
            // when isSubscribed is true. For example, zero items with isSubscribed true and a free
            // content type still reach the offers branch.
            for (item in subscriptions) {
                if (!(item as SubscriptionLatestItem).isExpired ||
                    (state.value as ManageSubscriptionViewState).isSubscribed
                ) {
                    hasActiveSubscription = true
                    break
                }
            }
            val free = (state.value as ManageSubscriptionViewState).premiumContentType.isFree()
            val subscriptionNavigation = captured2 as SubscriptionNavigation
            // Example: the content type is free and there is one item with isExpired true while
            // isSubscribed is false. hasActiveSubscription stays false, so the offers screen is
            // shown. If any item is not expired, the details screen is shown instead.
            if (free && !hasActiveSubscription) {
                composerImpl.U(387226262)
                composerImpl.U(-1788622523)
                val hostChanged = composerImpl.g(host)
                var remembered = composerImpl.I()
                // The host callback is rebuilt with B0.P_2 only when the check on host returns
                // true or the value read back is W.k_2.a. Otherwise the stored instance is reused.
                if (hostChanged || remembered === W.k_2.a) {
                    remembered = B0.P_2(host, 3)
                    composerImpl.f0(remembered)
                }
                val onHostAction = remembered as Function1<Any?, Unit>
                composerImpl.q(false)
                CrashReporter.ObserveViewModel(manageViewModel, composerImpl, 8)
                SubscriptionOffers.OffersContent(
                    state.value as ManageSubscriptionViewState,
                    onEvent,
                    subscriptionNavigation,
                    onHostAction,
                    composerImpl,
                    8,
                )
                // The screen is tracked under the fixed names "Subscription" and
                // "manage_subscribe", and only on the offers path.
                CrashReporter.TrackScreen("Subscription", "manage_subscribe", composerImpl, 54)
                composerImpl.q(false)
            } else {
                // The details path receives captured3 as SubscriptionDetailsNavigation. The offers
                // path never reads captured3.
                composerImpl.U(388821553)
                SubscriptionComponents.SubscriptionDetails(
                    state.value as ManageSubscriptionViewState,
                    subscriptionNavigation,
                    captured3 as SubscriptionDetailsNavigation,
                    composerImpl,
                    8,
                )
                composerImpl.q(false)
            }
        }
        return Unit
    }

    /**
     * Draws the page with its title and contentText, using the captured back callback and text,
     * then tracks the screen under the PageScreenInfo screenName with the category "page". This
     * branch has no skip check on the changed flags.
     */
    private fun invokeContentText(p1: Any?, p2: Any?): Any {
        p1 as O3.l
        val composer = p2 as Composer
        val pageItem = captured2 as Page
        val title = pageItem.title
        val contentText = pageItem.contentText
        ComposeRuntime.PageContent(
            captured1 as Function0<Unit>,
            title,
            contentText,
            captured3 as String,
            composer,
            0,
        )
        CrashReporter.TrackScreen((captured4 as PageScreenInfo).screenName, "page", composer, 48)
        return Unit
    }

    /**
     * Finds the newest back stack entry whose f equals the route, builds and stores a callback
     * from the state holder, back stack and navigator, and passes it to W.b_2.d. It draws content
     * only when a matching entry exists.
     */
    private fun invokeSearchItem(p1: Any?, p2: Any?, p3: Any?): Any {
        val route = p1 as String
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // When the low bits of changed (mask 0xe) are zero, 4 or 2 is added depending on the check
        // on route. Example: changed 16 with the check false gives dirty 18; with the check true
        // it gives 20.
        val dirty = if ((changed and 0xe) == 0) {
            changed or (if ((composer as o_2).g(route)) 4 else 2)
        } else {
            changed
        }
        // Continuing the example: 18 and 0x5b is 18, so the y() check runs and may return early.
        // 20 and 0x5b is 16, so the body always runs.
        if ((dirty and 0x5b) == 18) {
            val composerImpl = composer as o_2
            if (composerImpl.y()) {
                composerImpl.O()
                return Unit
            }
        }
        val backStack = captured2 as W.W_2
        val entries = backStack.value as List<*>
        // Last back stack entry whose id matches the route
        val iterator = entries.listIterator(entries.size)
        var found: Any? = null
        while (iterator.hasPrevious()) {
            val candidate = iterator.previous()
            if (route == (candidate as O3.l).f) {
                found = candidate
                break
            }
        }
        // Stays null when no entry matches, including when the back stack is empty. In that case
        // nothing is drawn below.
        val currentEntry = found as O3.l?
        val composerImpl = composer as o_2
        composerImpl.V(-3686095)
        val stateHolder = captured1 as W.W_2
        // Any of the three captured inputs reporting a change makes C.b0_2 build a new callback.
        // The code 18 passed to it is part of that call.
        val stateChanged = composerImpl.g(stateHolder) or composerImpl.g(backStack)
        val navigator = captured3 as Q3.f_2
        val anyChanged = stateChanged or composerImpl.g(navigator)
        var remembered = composerImpl.I()
        if (anyChanged || remembered === W.k_2.a) {
            remembered = C.b0_2(stateHolder, 18, backStack, navigator)
            composerImpl.f0(remembered)
        }
        composerImpl.q(false)
        W.b_2.d(Unit, remembered as Function1<Any?, Any?>, composerImpl)
        // The matched entry is wrapped in DialogContentLambda with code 11 and handed to jd.G_2.c
        // along with captured4.
        if (currentEntry != null) {
            val content = e0.c_2.b(-631736544, composerImpl, DialogContentLambda(currentEntry, 11))
            jd.G_2.c(currentEntry, captured4 as f0.f_2, content, composerImpl, 456)
        }
        return Unit
    }

    /**
     * Reads the current ContentState and the selected index from the captured holders on every
     * call, wraps the captured action in an ActionHandler that is kept between calls, and passes
     * all of these to FavoritesContent.
     */
    private fun invokeFavoritesContent(p1: Any?, p2: Any?, p3: Any?): Any {
        p1 as C.h0_2
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // Example: changed 16 gives 16 and 0x51 equal to 16, so the y() check may skip the body.
        // Changed 17 gives 17, and the body always runs.
        if ((changed and 0x51) == 16) {
            val composerImpl = composer as o_2
            if (composerImpl.y()) {
                composerImpl.O()
                return Unit
            }
        }
        val state = (captured3 as W.W_2).value as ContentState
        val selectedIndex = ((captured4 as W.W_2).value as Number).toInt()
        val composerImpl = composer as o_2
        composerImpl.U(237857665)
        val onAction = captured1 as Function1<Any?, Unit>
        val actionChanged = composerImpl.g(onAction)
        var remembered = composerImpl.I()
        // A new ActionHandler is made only when the check on onAction returns true or the value
        // read back is W.k_2.a, so an unchanged callback keeps the same handler.
        if (actionChanged || remembered === W.k_2.a) {
            remembered = ActionHandler(onAction)
            composerImpl.f0(remembered)
        }
        val handler = remembered as Function1<Any?, Unit>
        composerImpl.q(false)
        FavoritesScreens.FavoritesContent(
            state,
            handler,
            captured2 as Function0<Unit>,
            selectedIndex,
            composerImpl,
            8,
        )
        return Unit
    }

    /**
     * Builds the sheet content from two actions. A kept SheetDismissAction combines onDismiss and
     * onConfirm, and a SheetHideAction made on each call uses the coroutine scope, the sheet state
     * and onConfirm.
     */
    private fun invokeModalBottomSheet(p1: Any?, p2: Any?, p3: Any?): Any {
        p1 as C.E_2
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 0x51) == 16) {
            val composerImpl = composer as o_2
            if (composerImpl.y()) {
                composerImpl.O()
                return Unit
            }
        }
        val composerImpl = composer as o_2
        composerImpl.U(874903939)
        val onDismiss = captured1 as Function0<Unit>
        val dismissChanged = composerImpl.g(onDismiss)
        val onConfirm = captured2 as Function0<Unit>
        val anyChanged = dismissChanged or composerImpl.g(onConfirm)
        var remembered = composerImpl.I()
        if (anyChanged || remembered === W.k_2.a) {
            // The action is rebuilt if either callback reports a change, so a new onConfirm is
            // never dropped in favour of a stale one.
            remembered = SheetDismissAction(onDismiss, onConfirm, 0)
            composerImpl.f0(remembered)
        }
        val onSheetAction = remembered as Function0<Unit>
        composerImpl.q(false)
        val coroutineScope = captured3 as Te.H_2
        val sheetState = captured4 as T.y0_2
        // onConfirm is reached through both actions, so a confirm path and a hide path can each
        // end in the same callback.
        BottomSheetActions.Content(
            onSheetAction,
            SheetHideAction(coroutineScope, sheetState, onConfirm, 2),
            composerImpl,
            0,
        )
        return Unit
    }

    /**
     * Emits a column node that holds the captured1 content followed by a box node. The box holds
     * captured3, given layout.b_2.a, and then captured4, before two q(true) calls.
     */
    private fun invokeLazyItem(p1: Any?, p2: Any?, p3: Any?): Any {
        p1 as androidx.compose.foundation.lazy.a_2
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 0x51) == 16) {
            val composerImpl = composer as o_2
            if (composerImpl.y()) {
                composerImpl.O()
                return Unit
            }
        }
        // Column node
        val columnPolicy = C.C_2.a(C.o_2.c, i0.c_2.m, composer, 0)
        val composerImpl = composer as o_2
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.m()
        val columnModifier = i0.a_2.d(composer, i0.p.a)
        val nodeFactory = H0.h_2.b
        composerImpl.Y()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.i0()
        }
        val setMeasurePolicy = H0.h_2.f
        W.b_2.s(composer, columnPolicy, setMeasurePolicy)
        val setLocals = H0.h_2.e
        W.b_2.s(composer, columnLocals, setLocals)
        val setHash = H0.h_2.i
        // The hash is passed to u.a_2.p only when the O flag is set or the value read back differs
        // from the hash. The box below repeats the same check with its own hash.
        if (composerImpl.O || composerImpl.I() != columnHash) {
            u.a_2.p(columnHash, composerImpl, columnHash, setHash)
        }
        val setModifier = H0.h_2.c
        W.b_2.s(composer, columnModifier, setModifier)
        (captured1 as e0.b_2).invoke(composer, 0)
        // Box node inside the column
        val boxPolicy = C.v_2.d(i0.c_2.i, false)
        val boxHash = composerImpl.P
        val boxLocals = composerImpl.m()
        val boxModifier = i0.a_2.d(composer, captured2 as Modifier)
        composerImpl.Y()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.i0()
        }
        W.b_2.s(composer, boxPolicy, setMeasurePolicy)
        W.b_2.s(composer, boxLocals, setLocals)
        if (composerImpl.O || composerImpl.I() != boxHash) {
            u.a_2.p(boxHash, composerImpl, boxHash, setHash)
        }
        W.b_2.s(composer, boxModifier, setModifier)
        (captured3 as e0.b_2).invoke(androidx.compose.foundation.layout.b_2.a, composer, 6)
        (captured4 as e0.b_2).invoke(composer, 0)
        composerImpl.q(true)
        composerImpl.q(true)
        return Unit
    }

    /**
     * Always first sends SuspendLambda2 to the captured event handler. It then routes by login:
     * loggedIn wins over skipped, so both true takes the logged-in path.
     */
    private fun invokeNavigation(p1: Any?, p2: Any?, p3: Any?): Any {
        val assetId = p1 as String
        val loggedIn = p2 as Boolean
        val skipped = p3 as Boolean
        val eventHandler = captured1 as EventHandler
        eventHandler.invoke(SuspendLambda2)
        val navController = captured2 as tf.d_2
        // In both logged-in cases the same three routes are passed to h with true, in the same
        // order. Only the event sent afterwards differs.
        if (loggedIn) {
            if (NavGraphState.premiumContentType(captured3 as W.W_2).isFree()) {
                navController.h("sign-in_destination", true)
                navController.h("subscription?assetId={assetId}", true)
                navController.h("voucher_screen", true)
                // For free content a DialogEvent(true) is sent and autoplay is not started. Other
                // content sends OnAutoPlay with the asset id.
                eventHandler.invoke(DialogEvent(true))
            } else {
                navController.h("sign-in_destination", true)
                navController.h("subscription?assetId={assetId}", true)
                navController.h("voucher_screen", true)
                eventHandler.invoke(OnAutoPlay(assetId))
            }
        } else if (skipped) {
            navController.h("sign-in_destination", true)
        } else {
            // Otherwise the app moves to the route of the item that jd.n_2.G0 picks from the
            // captured list, using popUpToStart.
            val items = (captured4 as W.S0_2).value as Qe.b_2
            navController.b(
                (jd.n_2.G0(items) as TopLevelNavigationItem).route,
                NavOptionLambdas.popUpToStart,
            )
            // Example: assetId "" has length 0, so no OnAutoPlay is sent. "a1" has length 2 and
            // triggers OnAutoPlay("a1").
            if (assetId.length > 0) {
                eventHandler.invoke(OnAutoPlay(assetId))
            }
        }
        return Unit
    }

    /**
     * Emits one clickable row per season in the captured list. Clicks go through a
     * SeasonClickAction built from the selection callback, the season and the selected-season
     * holder. An empty list emits no rows.
     */
    private fun invokeDropdownMenu(p1: Any?, p2: Any?, p3: Any?): Any {
        p1 as C.E_2
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 0x51) == 16) {
            val composerImpl = composer as o_2
            if (composerImpl.y()) {
                composerImpl.O()
                return Unit
            }
        }
        for (season in captured1 as List<Season>) {
            val itemModifier = androidx.compose.foundation.layout.c_2.c(i0.p.a, 1.0F)
            val composerImpl = composer as o_2
            composerImpl.U(410372828)
            // The currently selected season gets a highlighted background
            val highlight: Modifier
            // Matching is by id only, so several seasons that share the selected id would all be
            // highlighted. The theme colors are read only for a match.
            if (season.id == (captured2 as Season).id) {
                composerImpl.U(-1647318738)
                val colors = composerImpl.k(ThemeLocals.localColors) as AppColors
                composerImpl.q(false)
                highlight = androidx.compose.foundation.a_2.b(i0.p.a, colors.highlight, p0.O_2.a)
            } else {
                highlight = i0.p.a
            }
            composerImpl.q(false)
            val modifier = itemModifier.then(highlight)
            val selectedSeason = captured4 as W.W_2
            val onSeasonSelected = captured3 as Function1<Any?, Unit>
            // The row content is SeasonItemContent for this season with code 11, and the click
            // action is given the code 12.
            R6.a_2.e(
                SeasonClickAction(onSeasonSelected, 12, season, selectedSeason),
                modifier,
                false,
                null,
                null,
                e0.c_2.e(281924943, composerImpl, SeasonItemContent(season, 11)),
                composerImpl,
                196608,
            )
        }
        return Unit
    }

    /**
     * Ignores p1 and builds a modifier from i0.p.a and i0.c_2.b. It then hands the captured state
     * holder and three Function0 callbacks, in slot order, to AnalyticsEventAction.BottomBar.
     */
    private fun invokePlayerTopBar(p1: Any?, p2: Any?, p3: Any?): Any {
        p1 as u.j_2
        val composer = p2 as Composer
        val modifier = androidx.compose.foundation.layout.b_2.a.a(
            androidx.compose.foundation.layout.c_2.c(i0.p.a, 1.0F),
            i0.c_2.b,
        )
        val onFirstAction = captured2 as Function0<Unit>
        AnalyticsEventAction.BottomBar(
            captured1 as W.W_2,
            modifier,
            onFirstAction,
            captured3 as Function0<Unit>,
            captured4 as Function0<Unit>,
            composer,
            0,
        )
        return Unit
    }

    /**
     * Creates a FavoritesViewModel scoped to the given entry, using an assisted factory taken from
     * the application component and the captured Page, and passes it with three captured callbacks
     * to FavoritesRoute.
     */
    private fun invokeFavoritesScreen(p1: Any?, p2: Any?): Any {
        val entry = p1 as O3.l
        val composer = p2 as Composer
        val page = captured1 as Page
        val composerImpl = composer as o_2
        composerImpl.U(-1483922796)
        // The LocalContext value is cast to Activity, so a context that is not an Activity throws
        // a ClassCastException here.
        val activity = composerImpl.k(LocalContext) as Activity
        val assistedFactory = (
            EntryPointAccessor.get(ActivityEntryPoint::class.java, activity) as ApplicationComponent
            ).favoritesFactoryProvider.get() as ModuleProviderF
        // The factory is created on every call and carries the Page. The view model itself comes
        // from A6.g_2.b0 with this entry and the entry's defaultViewModelCreationExtras.
        val viewModelFactory = ViewModelFactory(1, assistedFactory, page)
        composerImpl.V(1729797275)
        val extras = entry.defaultViewModelCreationExtras
        val viewModel = A6.g_2.b0(
            FavoritesViewModel::class,
            entry,
            null,
            viewModelFactory,
            extras,
            composerImpl,
        )
        composerImpl.q(false)
        val favoritesViewModel = viewModel as FavoritesViewModel
        composerImpl.q(false)
        FavoritesScreens.FavoritesRoute(
            favoritesViewModel,
            captured2 as Function1<Any?, Unit>,
            captured3 as Function0<Unit>,
            captured4 as Function0<Unit>,
            composer,
            8,
        )
        return Unit
    }

    /**
     * Opens a dialog through ComposeRuntime.showDialog, with all other arguments left at the
     * values shown. The content is a SettingsViewState built from the screen state, the close
     * callback and the dialog and selection holders.
     */
    private fun invokeSettingsContent(p1: Any?, p2: Any?, p3: Any?): Any {
        p1 as C.h0_2
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 0x51) == 16) {
            val composerImpl = composer as o_2
            if (composerImpl.y()) {
                composerImpl.O()
                return Unit
            }
        }
        val dialogState = captured3 as W.W_2
        val selectionState = captured4 as W.W_2
        val settingsState = captured1 as SettingsScreenState
        val onClose = captured2 as Function0<Unit>
        ComposeRuntime.showDialog(
            null,
            null,
            0L,
            0L,
            null,
            0.0F,
            e0.c_2.e(
                -883137599,
                composer,
                SettingsViewState(settingsState, onClose, dialogState, selectionState, 4),
            ),
            composer,
            1572864,
            63,
        )
        return Unit
    }

    /**
     * Reads the selected index and items from the carousel state, then draws the pager with a kept
     * PageSelectAction and a p0.m_2 value made from the scope and pager state.
     */
    private fun invokePager(p1: Any?, p2: Any?): Any {
        p1 as u.j_2
        val composer = p2 as Composer
        val carouselState = captured1 as W.W_2
        val selectedIndex = (carouselState.value as CarouselState).selectedIndex
        val items = (carouselState.value as CarouselState).items
        val composerImpl = composer as o_2
        composerImpl.U(-1769177510)
        var remembered = composerImpl.I()
        // Unlike the other branches, no input is checked here. The PageSelectAction built on the
        // first pass keeps the captured2 holder it was given then, for as long as the stored value
        // remains.
        if (remembered === W.k_2.a) {
            remembered = PageSelectAction(captured2 as W.W_2, 18)
            composerImpl.f0(remembered)
        }
        val onSelect = remembered as Function0<Unit>
        composerImpl.q(false)
        val coroutineScope = captured3 as Te.H_2
        val pagerState = captured4 as PagerState
        PagerStateHolder.Pager(
            selectedIndex,
            items,
            onSelect,
            p0.m_2(21, coroutineScope, pagerState),
            composerImpl,
            448,
        )
        return Unit
    }

    /**
     * Returns a drawing modifier only when the window flag is true, selectionState.b() is true,
     * S0.K_2.b holds for the text range, and the color passes the check below. In every other case
     * it returns i0.p.a.
     */
    private fun invokeModifierBranch(p1: Any?, p2: Any?): Any {
        val modifier = p1 as Modifier
        val composer = p2 as Composer
        val composerImpl = composer as o_2
        composerImpl.U(-84507373)
        val enabled = composerImpl.k(I0.A0_2.w) as Boolean
        val enabledChanged = composerImpl.h(enabled)
        var remembered = composerImpl.I()
        // N.m_2 is rebuilt whenever the Boolean read from I0.A0_2.w changes, so the animation
        // state follows that flag.
        if (enabledChanged || remembered === W.k_2.a) {
            remembered = N.m_2(enabled)
            composerImpl.f0(remembered)
        }
        val animationState = remembered as N.m_2
        val color = captured1 as p0.p
        // Only a specified color draws anything
        val hasColor = !(color is app.ui.lambdas.V_2 && color.a == 16L)
        var result: Modifier = i0.p.a
        val windowState = (composerImpl.k(I0.A0_2.t) as I0.R0_2).a as W.F0_2
        // The window flag is read on every call, so the result can switch between the drawing
        // modifier and i0.p.a without any captured value changing.
        if (windowState.value as Boolean) {
            val selectionState = captured2 as L.d0_2
            if (selectionState.b()) {
                val textValue = captured3 as X0.w_2
                if (S0.K_2.b(textValue.b) && hasColor) {
                    composerImpl.U(808460990)
                    val range = textValue.b
                    val rangeKey = S0.K_2(range)
                    val animationChanged = composerImpl.i(animationState)
                    var effect = composerImpl.I()
                    if (animationChanged || effect === W.k_2.a) {
                        effect = L.s0_2(animationState, null)
                        composerImpl.f0(effect)
                    }
                    W.b_2.h(textValue.a, rangeKey, effect as Function2<Any?, Any?, Any?>, composerImpl)
                    val anyChanged = composerImpl.i(animationState) or
                        composerImpl.i(captured4 as X0.p) or
                        composerImpl.g(textValue) or
                        composerImpl.i(selectionState) or
                        composerImpl.g(color)
                    var draw = composerImpl.I()
                    // The draw lambda is rebuilt when any of its five inputs reports a change: the
                    // animation state, captured4, the text value, the selection state or the
                    // color.
                    if (anyChanged || draw === W.k_2.a) {
                        draw = DrawContentLambda(
                            animationState,
                            captured4 as X0.p,
                            captured3 as X0.w_2,
                            selectionState,
                            captured1 as p0.p,
                            2,
                        )
                        composerImpl.f0(draw)
                    }
                    result = androidx.compose.ui.draw.a_2.c(modifier, draw as Function1<Any?, Unit>)
                    composerImpl.q(false)
                    composerImpl.q(false)
                    return result
                }
            }
        }
        // The fallback path runs its own U call before the two q(false) calls, so both exit paths
        // end with the same sequence.
        composerImpl.U(810474750)
        composerImpl.q(false)
        composerImpl.q(false)
        return result
    }
}
