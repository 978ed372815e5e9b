/*
 * Packs many unrelated two-argument callbacks into one Function2, and the kind value fixed at
 * construction picks which one runs. first and second hold the values that callback captured, and
 * each branch casts them to its own types. Most kinds are composable bodies: they take a Composer
 * and an Int flag word, return Unit, and may skip their work. Other kinds are measure callbacks,
 * offset updaters, a drawing callback, a node filter and an equality test. Kind 2 builds another
 * instance of this class with kind 1, and any kind above 28, or below 0, falls into the final
 * branch that hosts the whole mobile app.
 */
package app.subscription.ui

import C.o0_2
import H0.v0_2
import I0.i1_2
import Q.F1_2
import Q.H1_2
import Q.Q0_2
import Q.Q1_2
import Q.Q2_2
import Q.W0_2
import Q.n3_2
import Q.o3_2
import T.k1_2
import T.p0_2
import W.F0_2
import W.S0_2
import W.T0_2
import W.s0_2
import W.z0_2
import account.TelecomsAccountViewModel
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Canvas
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Image
import app1001.common.domain.model.Show
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.subscription.SubscriptionLatestItem
import app1001.common.domain.model.telecoms.TelecomsActivationState
import components.CloseButton
import components.ImageVariant
import components.OtpChangeLambda
import dialogs.ButtonContentLambda
import app.main.MainViewModel
import images.AppImage
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import live.LiveBadge
import loading.Loader
import app.di.ActivityAction
import main.StartupEffect
import mobile.app.Mobile1001Activity
import navigation.MobileApp
import otp.OtpField
import otp.OtpFieldStyle
import routing.AppNavigator
import settings.SettingsViewModel
import shelf.ShelfState
import show.ShowButtons
import subscriptions.SubscriptionViews
import theme.AppColors
import theme.Dimens
import theme.Palette
import theme.ThemeLocals
import tv.app1001.android.R
import widgets.Widgets

/**
 * kind selects the branch of invoke. first and second are cast only when invoke runs, so a
 * mismatch between kind and the captured values fails with ClassCastException at call time, not at
 * construction.
 */
class TelecomsScreenLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    // Clear button shown inside a text field while it holds text
    private fun clearTextIcon(argument1: Any?, argument2: Any?): Any {
        // argument1 must be the Composer and argument2 the Int flag word, the same contract as the
        // other composable branches of invoke.
        val composer = argument1 as Composer
        // The body is skipped only when the flag bits masked with 0xb equal 2 and y() on the
        // composer also returns true; in that case O() is the only call made.
        if (((argument2 as Number).toInt() and 0xb) == 2 && (composer as W.o_2).y()) {
            (composer as W.o_2).O()
        } else if ((first as X0.w_2).a.b.length > 0) {
            val modifierCompanion = i0.p.a
            val composerImpl = composer as W.o_2
            // U and the q(false) right after it bracket the read of LocalColors. The same pair
            // wraps every theme-color read in this class and must stay balanced.
            composerImpl.U(-1647318738)
            val colorsLocal: T0_2 = ThemeLocals.LocalColors
            val colors = composerImpl.k(colorsLocal) as AppColors
            composerImpl.q(false)
            val modifier = androidx.compose.foundation.a_2.b(modifierCompanion, colors.surface, K.g_2.a)
            val measurePolicy = C.v_2.d(i0.c_2.a, false)
            val compoundKey = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = i0.a_2.d(composer, modifier)
            val factory = H0.h_2.b
            // Node set-up: Y() opens the node, then l(factory) runs when composerImpl.O is true
            // and i0() runs otherwise. The measure policy, local map and modifier are then written
            // through W.b_2.s with the H0.h_2 setters. Kinds 0, 3, 12, 21, 22, 24 and 26 repeat
            // this sequence, and each closes it with q(true).
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(factory)
            } else {
                composerImpl.i0()
            }
            W.b_2.s(composer, measurePolicy, H0.h_2.f)
            W.b_2.s(composer, localMap, H0.h_2.e)
            val setCompositeKeyHash: H0.g_2 = H0.h_2.i
            // The key hash is written only on insertion or when the value read back by I() differs
            // from the compound key P, so passes with an unchanged key skip the write.
            if (composerImpl.O || composerImpl.I() != compoundKey) {
                u.a_2.p(compoundKey, composerImpl, compoundKey, setCompositeKeyHash)
            }
            W.b_2.s(composer, materialized, H0.h_2.c)
            val icon: v0.f_2 = u6.a_2.y()
            val iconComposer = composer as W.o_2
            iconComposer.U(-1647318738)
            val iconColors = iconComposer.k(colorsLocal) as AppColors
            iconComposer.q(false)
            val tint = iconColors.primary
            val iconModifier = androidx.compose.foundation.layout.c_2.k(
                androidx.compose.foundation.layout.a_2.j(modifierCompanion, 2f), 16f
            )
            // Cached click handler: the slot read by I() is rebuilt as ClearClickLambda(6,
            // onClear) only when g(onClear) reports a change or the slot holds the sentinel
            // W.k_2.a. The new value is then stored with f0, so passes with the same onClear keep
            // the same instance.
            composerImpl.U(-17592509)
            val onClear = second as xd.k_2
            val changed = composerImpl.g(onClear)
            var onClick = composerImpl.I()
            if (changed || onClick == W.k_2.a) {
                onClick = ClearClickLambda(6, onClear)
                composerImpl.f0(onClick)
            }
            // This q(false) closes the group opened by U(-17592509) around the cached handler. The
            // handler is then passed to the icon's modifier rather than to W0_2.b directly.
            composerImpl.q(false)
            W0_2.b(
                icon, "clear text",
                androidx.compose.foundation.a_2.e(iconModifier, false, null, onClick as xd.a_2, 7),
                tint, composer, 48, 0
            )
            // Closes the node opened by Y(). Because it sits inside the non-empty branch, an empty
            // field opens and closes nothing.
            composerImpl.q(true)
        }
        return Unit
    }

    /**
     * Kind 25: when L(flags and 1, shouldRender) returns true, the two captured Strings first and
     * second are passed with an empty array to e1.a_2.c. Otherwise only O() runs. Both captured
     * values must be Strings.
     */
    private fun textContent(argument1: Any?, argument2: Any?): Any {
        val composer = argument1 as Composer
        val flags = (argument2 as Number).toInt()
        // shouldRender is false only when the two low flag bits equal 2. L combines it with bit 0
        // to decide whether the body runs.
        val shouldRender = (flags and 3) != 2
        val composerImpl = composer as W.o_2
        if (composerImpl.L(flags and 1, shouldRender)) {
            e1.a_2.c(first as String, second as String, composerImpl, emptyArray<Any>())
        } else {
            composerImpl.O()
        }
        return Unit
    }

    /**
     * Kind 26 puts the content held in second inside one node whose modifier is built around the
     * object in first.
     */
    private fun positionedContent(argument1: Any?, argument2: Any?): Any {
        val composer = argument1 as Composer
        val flags = (argument2 as Number).toInt()
        val shouldRender = (flags and 3) != 2
        val composerImpl = composer as W.o_2
        if (composerImpl.L(flags and 1, shouldRender)) {
            val semantics = P0.l.a(i0.p.a, false, j1.b_2.k)
            val popupLayout = first as j1.q_2
            // The positioning callback j1.g_2(popupLayout, 1) is cached in the same way as other
            // handlers. It is rebuilt only when i(popupLayout) reports a change or the slot holds
            // the sentinel.
            val changed = composerImpl.i(popupLayout)
            var onPositioned = composerImpl.I()
            if (changed || onPositioned == W.k_2.a) {
                onPositioned = j1.g_2(popupLayout, 1)
                composerImpl.f0(onPositioned)
            }
            // The second argument to r2.c_2.q is 1 when popupLayout.canCalculatePosition is true
            // and 0 otherwise, so it follows that flag on every pass.
            val modifier = r2.c_2.q(
                androidx.compose.ui.layout.a_2.e(semantics, onPositioned as xd.k_2),
                if (popupLayout.canCalculatePosition) 1.0f else 0.0f
            )
            @Suppress("UNCHECKED_CAST")
            val content = (second as W.W_2).value as Function2<Composer, Int, Unit>
            val measurePolicy = j1.d_2.c
            val compoundKey = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = i0.a_2.d(composerImpl, modifier)
            val factory = H0.h_2.b
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(factory)
            } else {
                composerImpl.i0()
            }
            W.b_2.s(composerImpl, measurePolicy, H0.h_2.f)
            W.b_2.s(composerImpl, localMap, H0.h_2.e)
            val setCompositeKeyHash: H0.g_2 = H0.h_2.i
            if (composerImpl.O || composerImpl.I() != compoundKey) {
                u.a_2.p(compoundKey, composerImpl, compoundKey, setCompositeKeyHash)
            }
            W.b_2.s(composerImpl, materialized, H0.h_2.c)
            // The content runs with flag 0 inside the node, before q(true) closes it.
            content.invoke(composerImpl, 0)
            composerImpl.q(true)
        } else {
            composerImpl.O()
        }
        return Unit
    }

    /**
     * Kind 28 returns a Boolean that is true only when argument1 equals first and argument2 equals
     * second. Both arguments are cast to Nd.k_2 first, so arguments of any other type throw
     * instead of returning false.
     */
    private fun matchesPair(argument1: Any?, argument2: Any?): Any {
        val left = argument1 as Nd.k_2
        val right = argument2 as Nd.k_2
        return left == (first as Nd.b_2) && right == (second as Nd.b_2)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument1: Any?, argument2: Any?): Any? {
        // Each branch casts first and second to the types it expects. Kinds 24, 25, 26 and 28
        // delegate to the helpers above.
        when (kind) {
            // Kind 0 lists the latest telecom subscriptions from the state in first, using the
            // TelecomsAccountViewModel in second for item actions.
            0 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 0xb) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                val modifier = androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.layout.c_2.c, 16f
                )
                val measurePolicy = C.C_2.a(C.o_2.g(24f), i0.c_2.m, composer, 6)
                val composerImpl = composer as W.o_2
                val compoundKey = composerImpl.P
                val localMap = composerImpl.m()
                val materialized = i0.a_2.d(composer, modifier)
                val factory = H0.h_2.b
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(factory)
                } else {
                    composerImpl.i0()
                }
                W.b_2.s(composer, measurePolicy, H0.h_2.f)
                W.b_2.s(composer, localMap, H0.h_2.e)
                val setCompositeKeyHash: H0.g_2 = H0.h_2.i
                if (composerImpl.O || composerImpl.I() != compoundKey) {
                    u.a_2.p(compoundKey, composerImpl, compoundKey, setCompositeKeyHash)
                }
                W.b_2.s(composer, materialized, H0.h_2.c)
                val state = first as TelecomsAccountsState
                val response = state.latestSubscription
                // Only a list of exactly one subscription chooses telcoSingleAccountDesc. A null
                // response, a null list, or a list of 0, 2 or more items chooses
                // telcoMultipleAccountDesc. Example: a list of size 3 gives the multiple-account
                // text.
                val descriptionRes = if (response?.subscriptions?.size == 1) {
                    R.string.telcoSingleAccountDesc
                } else {
                    R.string.telcoMultipleAccountDesc
                }
                val description = w4.d_2.c(descriptionRes, composer, 0)
                val fontSize = eb.a_2.H(14)
                val lineHeight = eb.a_2.H(20)
                val textComposer = composer as W.o_2
                textComposer.U(-1647318738)
                val colors = textComposer.k(ThemeLocals.LocalColors) as AppColors
                textComposer.q(false)
                val textColor = colors.secondaryText
                val fontWeight = W0.z_2.b
                val letterSpacing = eb.a_2.G(0.3)
                // The description uses the theme secondaryText color with the 14, 20 and 0.3
                // values built above. All other arguments keep their defaults.
                k1_2.a(
                    description, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    S0.L_2(textColor, fontSize, fontWeight, letterSpacing, null, 0, 0, lineHeight, null, 16646008),
                    composer, 0, 0, 65534
                )
                // visibleItems stays null when there is no latest subscription or its list is
                // null, and then no item rows are emitted.
                var visibleItems: ArrayList<SubscriptionLatestItem>? = null
                val latest = state.latestSubscription
                if (latest != null) {
                    val subscriptions = latest.subscriptions
                    if (subscriptions != null) {
                        val copy = jd.n_2.E0(subscriptions)
                        visibleItems = ArrayList()
                        // Example: with one expired item and one active item, only the active item
                        // is kept when isEligibleToTelecomRenewal is false. Both items are kept
                        // when it is true.
                        for (element in copy) {
                            val item = element as SubscriptionLatestItem
                            // Expired subscriptions are only listed when they can still be renewed
                            if (item.isExpired && !state.isEligibleToTelecomRenewal) {
                                continue
                            }
                            visibleItems.add(item)
                        }
                    }
                }
                // This group wraps the item loop and is closed by the q(false) after the loop,
                // even when visibleItems is null and the loop never runs.
                composerImpl.U(-489791236)
                if (visibleItems != null) {
                    for (item in visibleItems) {
                        // Per item, the action SubscriptionActionLambda(viewModel, 0) is reused
                        // from the slot. It is rebuilt only when g(viewModel) reports a change or
                        // the slot holds the sentinel.
                        composerImpl.U(-403380312)
                        val viewModel = second as TelecomsAccountViewModel
                        val changed = composerImpl.g(viewModel)
                        var onItemAction = composerImpl.I()
                        if (changed || onItemAction == W.k_2.a) {
                            onItemAction = SubscriptionActionLambda(viewModel, 0)
                            composerImpl.f0(onItemAction)
                        }
                        val action = onItemAction as Function3<Any?, Any?, Any?, Any?>
                        composerImpl.q(false)
                        val itemFlags = SubscriptionLatestItem.`$stable` or 0x40
                        SubscriptionViews.SubscriptionItem(item, state.itemState, action, composer, itemFlags)
                    }
                }
                // The first q(false) closes the loop group and q(true) closes the node opened by
                // Y(), so the Loader below is emitted after that node, not inside it.
                composerImpl.q(false)
                composerImpl.q(true)
                // The loader depends only on manageSubscriptionItems being empty, not on whether
                // any subscription rows were drawn, so rows and loader can appear together.
                if (state.manageSubscriptionItems.isEmpty()) {
                    Loader.Loader(false, composer, 0, 1)
                }
                return Unit
            }
            // Kind 1 runs the composable lambda in first with the scope object in second and flag
            // 0. Kind 2 creates this kind with its C.B_2 as second.
            1 -> {
                val composer = argument1 as Composer
                val flags = (argument2 as Number).toInt()
                val shouldRender = (flags and 3) != 2
                val composerImpl = composer as W.o_2
                if (composerImpl.L(flags and 1, shouldRender)) {
                    (first as e0.b_2).invoke(second as C.B_2, composerImpl, 0)
                } else {
                    composerImpl.O()
                }
                return Unit
            }
            // Kind 2 is a measure callback. argument1 is the measure scope and argument2 boxes the
            // constraints in field a. It builds C.B_2 from scope and constraints and wraps the
            // content in second into a kind 1 instance, so the content receives that object. It
            // then passes the wrapped content to scope.d under key Unit and hands the resulting
            // measurables to measure_3p2s80s on the policy in first. That call's result is
            // returned unchanged.
            2 -> {
                val scope = argument1 as F0.l0_2
                val constraints = (argument2 as f1.a_2).a
                val boxScope = C.B_2(scope, constraints)
                val content = second as e0.b_2
                val boxContent = TelecomsScreenLambda(1, content, boxScope)
                val measurables = scope.d(Unit, e0.b_2(-1945019079, boxContent, true))
                return (first as F0.O_2).measure_3p2s80s(scope, measurables, constraints)
            }
            // Kind 3 places CloseButton, with the click callback in second, inside one node that
            // uses the modifier in first and the policy from i0.c_2.d.
            3 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 0xb) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                val measurePolicy = C.v_2.d(i0.c_2.d, false)
                val composerImpl = composer as W.o_2
                val compoundKey = composerImpl.P
                val localMap = composerImpl.m()
                val materialized = i0.a_2.d(composer, first as Modifier)
                val factory = H0.h_2.b
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(factory)
                } else {
                    composerImpl.i0()
                }
                W.b_2.s(composer, measurePolicy, H0.h_2.f)
                W.b_2.s(composer, localMap, H0.h_2.e)
                val setCompositeKeyHash: H0.g_2 = H0.h_2.i
                if (composerImpl.O || composerImpl.I() != compoundKey) {
                    u.a_2.p(compoundKey, composerImpl, compoundKey, setCompositeKeyHash)
                }
                W.b_2.s(composer, materialized, H0.h_2.c)
                CloseButton.CloseButton(second as xd.a_2, composer, 0)
                composerImpl.q(true)
                return Unit
            }
            // Kind 4 splits the available width into equal column widths and computes the x
            // position of each column. The width read by f1.a_2.h must be bounded. When it equals
            // Int.MAX_VALUE, B.a_2.a is called with the message before the width is read again.
            4 -> {
                val density = argument1 as f1.c_2
                val constraints = (argument2 as f1.a_2).a
                if (f1.a_2.h(constraints) == Int.MAX_VALUE) {
                    B.a_2.a("LazyVerticalGrid's width should be bound by parent.")
                }
                val width = f1.a_2.h(constraints)
                val arrangement = second as C.i_2
                val spacing = density.z(arrangement.a())
                val columns = (first as F.a_2).a
                // Spacing is subtracted once between each pair of columns, and the leftover pixels
                // go one each to the first columns. Example: width 1000, 3 columns, spacing 10
                // gives available 980, cellWidth 326, remainder 2, and sizes 327, 327, 326. The
                // column count must be at least 1, because 0 makes the integer division throw
                // ArithmeticException.
                val available = width - (columns - 1) * spacing
                val cellWidth = available / columns
                val remainder = available % columns
                val sizes = ArrayList<Int>(columns)
                for (index in 0 until columns) {
                    sizes.add((if (index < remainder) 1 else 0) + cellWidth)
                }
                val sizeArray = jd.n_2.m1(sizes)
                val positions = IntArray(sizeArray.size)
                // arrangement.c fills positions from the sizes and the total width. It is always
                // given f1.m_2.Ltr, whatever direction the surrounding layout uses.
                arrangement.c(density, width, sizeArray, f1.m_2.Ltr, positions)
                // Sizes and positions are returned together, each with one entry per column.
                return F.r_2(sizeArray, positions)
            }
            // Kind 5 shows or hides the content in second, based on the Boolean held in first.f.
            5 -> {
                val composer = argument1 as Composer
                val flags = (argument2 as Number).toInt()
                val shouldRender = (flags and 3) != 2
                val composerImpl = composer as W.o_2
                if (composerImpl.L(flags and 1, shouldRender)) {
                    val visible = ((first as F0.D_2).f as F0_2).value as Boolean
                    // The group opened by X(visible) is closed by the q(false) at the end of this
                    // branch, on both the visible and the hidden path.
                    composerImpl.X(visible)
                    // h(visible) reports whether the flag differs from the previous pass, and the
                    // hidden path uses that result to choose between N() and the explicit removal
                    // below.
                    val changed = composerImpl.h(visible)
                    if (visible) {
                        (second as Function2<Composer, Int, Unit>).invoke(composerImpl, 0)
                    } else {
                        // On the hidden path composerImpl.k must be 0. Otherwise W.p.c is called
                        // with the message before anything else happens.
                        if (composerImpl.k != 0) {
                            W.p.c("No nodes can be emitted before calling dactivateToEndGroup")
                        }
                        if (!composerImpl.O) {
                            // Nothing here runs while inserting (O true). Without a change, N() is
                            // called. After a change to hidden, the reader's range g to h is
                            // passed to W.p.a, a change-list entry X.i_2.d is queued after
                            // e(false), and the reader's q() runs.
                            if (!changed) {
                                composerImpl.N()
                            } else {
                                val reader: s0_2 = composerImpl.F
                                val groupStart = reader.g
                                val groupEnd = reader.h
                                val changeList = composerImpl.L
                                changeList.e(false)
                                val operations = changeList.b
                                operations.a.b0(X.i_2.d)
                                W.p.a(composerImpl.r, groupStart, groupEnd)
                                composerImpl.F.q()
                            }
                        }
                    }
                    // When x is set and the reader position F.i has reached y, both are reset, y
                    // to -1 and x to false, before the group closes.
                    if (composerImpl.x && composerImpl.F.i == composerImpl.y) {
                        composerImpl.y = -1
                        composerImpl.x = false
                    }
                    composerImpl.q(false)
                } else {
                    composerImpl.O()
                }
                return Unit
            }
            // Kind 6 emits one item from the cached entry in second, using the factory in first.
            6 -> {
                val composer = argument1 as Composer
                val flags = (argument2 as Number).toInt()
                val shouldRender = (flags and 3) != 2
                val composerImpl = composer as W.o_2
                if (composerImpl.L(flags and 1, shouldRender)) {
                    val itemContentFactory = first as G.H_2
                    val itemProvider = itemContentFactory.b.invoke() as G.J_2
                    val cachedItem = second as G.G_2
                    var index = cachedItem.c
                    val itemCount = itemProvider.a()
                    val key = cachedItem.a
                    // The stored index cachedItem.c is used only while it is below the current
                    // item count and the key at that index still equals cachedItem.a. Otherwise
                    // the index is looked up by key. Example: stored index 5, count now 4, lookup
                    // returns 2, so c becomes 2 and item 2 is drawn.
                    if (index >= itemCount || itemProvider.getKey(index) != key) {
                        index = itemProvider.c(key)
                        if (index != -1) {
                            cachedItem.c = index
                        }
                    }
                    // When the key is no longer found, the lookup returns -1. An empty group is
                    // then emitted and cachedItem.c keeps its old value.
                    if (index != -1) {
                        composerImpl.U(-660404355)
                        G.F_2.d(itemProvider, itemContentFactory.a, index, cachedItem.a, composerImpl, 0)
                        composerImpl.q(false)
                    } else {
                        composerImpl.U(-660169871)
                        composerImpl.q(false)
                    }
                    // The callback B0.P_2(cachedItem, 14) is cached per cachedItem and handed to
                    // W.b_2.d together with the key. This runs on both the drawn path and the
                    // empty path.
                    val changed = composerImpl.i(cachedItem)
                    var onDispose = composerImpl.I()
                    if (changed || onDispose == W.k_2.a) {
                        onDispose = B0.P_2(cachedItem, 14)
                        composerImpl.f0(onDispose)
                    }
                    W.b_2.d(key, onDispose as xd.k_2, composerImpl)
                } else {
                    composerImpl.O()
                }
                return Unit
            }
            // Kind 7 is a measure callback. It wraps the scope together with the factory in first
            // as G.K_2, re-boxes the raw constraints and delegates to the measure lambda in
            // second. The result is cast to F0.P_2, so any other return type throws.
            7 -> {
                val scope = argument1 as F0.l0_2
                val constraints = (argument2 as f1.a_2).a
                val itemContentFactory = first as G.H_2
                val measureScope = G.K_2(itemContentFactory, scope)
                val boxedConstraints = f1.a_2(constraints)
                return (second as Function2<Any?, Any?, Any?>).invoke(measureScope, boxedConstraints) as F0.P_2
            }
            // Kind 8 runs the composable lambda in first with the G.j0_2 object in second and flag
            // 0, under the same L check as kind 1.
            8 -> {
                val composer = argument1 as Composer
                val flags = (argument2 as Number).toInt()
                val shouldRender = (flags and 3) != 2
                val composerImpl = composer as W.o_2
                if (composerImpl.L(flags and 1, shouldRender)) {
                    (first as e0.b_2).invoke(second as G.j0_2, composerImpl, 0)
                } else {
                    composerImpl.O()
                }
                return Unit
            }
            // Kind 9 builds a button from p0_2.b, with colors from p0_2.g based on the theme
            // primary color.
            9 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 0xb) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                val modifier = i0.p.a
                val shape: K.f_2 = K.g_2.a(24f)
                val composerImpl = composer as W.o_2
                composerImpl.U(-1647318738)
                val colors = composerImpl.k(ThemeLocals.LocalColors) as AppColors
                composerImpl.q(false)
                val buttonColors: T.n_2 = p0_2.g(colors.primary, 0L, composer, 14)
                val label = first as String
                val onClick = second as xd.a_2
                // The click callback from second is passed only to ButtonContentLambda(3, label,
                // onClick) inside the content, never to p0_2.b directly.
                p0_2.b(
                    modifier, shape, buttonColors, null, null,
                    e0.c_2.e(910598733, composer, ButtonContentLambda(3, label, onClick)),
                    composer, 196614, 24
                )
                return Unit
            }
            // Kind 10 updates an offset. Only the first number is used: the change since the
            // previous value in first is offered to second.b.a, and the previous value advances
            // only by the amount that call returns. Example: previous 5 and value 12 give delta 7.
            // If 4 is returned, previous becomes 9, so the remaining 3 is offered again on the
            // next call.
            10 -> {
                val value = (argument1 as Number).toFloat()
                (argument2 as Number).toFloat()
                val previous = first as Ref.FloatRef
                val delta = value - previous.element
                val consumed = (second as E.A_2).b.a(delta)
                previous.element += consumed
                return Unit
            }
            // Kind 11 is a drawing callback. When l_2 is placed, the canvas and layer are stored
            // in B and A, the snapshot observer runs over the coordinator with H0.d_2.j and the
            // block in second, and then E is cleared. When l_2 is not placed, only E is set to
            // true and nothing is drawn.
            11 -> {
                val canvas = argument1 as Canvas
                val layer = argument2 as s0.b_2
                val coordinator = first as H0.l0_2
                if (coordinator.l_2.isPlaced()) {
                    coordinator.B = canvas
                    coordinator.A = layer
                    val snapshotObserver: v0_2 = H0.M_2.a(coordinator.l_2).getSnapshotObserver()
                    snapshotObserver.a(coordinator, H0.d_2.j, second as H0.i0_2)
                    coordinator.E = false
                } else {
                    coordinator.E = true
                }
                return Unit
            }
            // Kind 12 draws the Image in first inside a box filled with the theme background
            // color, using shape app.ui.lambdas.O_2.a.
            12 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 0xb) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                val composerImpl = composer as W.o_2
                composerImpl.U(-1647318738)
                val colors = composerImpl.k(ThemeLocals.LocalColors) as AppColors
                composerImpl.q(false)
                val modifier = androidx.compose.foundation.a_2.b(i0.p.a, colors.background, app.ui.lambdas.O_2.a)
                val measurePolicy = C.v_2.d(i0.c_2.a, false)
                val compoundKey = composerImpl.P
                val localMap = composerImpl.m()
                val materialized = i0.a_2.d(composer, modifier)
                val factory = H0.h_2.b
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(factory)
                } else {
                    composerImpl.i0()
                }
                W.b_2.s(composer, measurePolicy, H0.h_2.f)
                W.b_2.s(composer, localMap, H0.h_2.e)
                val setCompositeKeyHash: H0.g_2 = H0.h_2.i
                if (composerImpl.O || composerImpl.I() != compoundKey) {
                    u.a_2.p(compoundKey, composerImpl, compoundKey, setCompositeKeyHash)
                }
                W.b_2.s(composer, materialized, H0.h_2.c)
                val fillModifier = androidx.compose.foundation.layout.b_2.a.b()
                val transparent = p0.s_2.i
                val halfBlack = p0.s_2.b(0.5f, p0.s_2.b)
                val gradientColors = arrayOf(p0.s_2(transparent), p0.s_2(halfBlack))
                // The image modifier is built by Ma.i_2.W from the fill modifier and a list of two
                // colors, transparent and halfBlack in that order.
                val gradientModifier = Ma.i_2.W(fillModifier, jd.o_2.e0(gradientColors))
                val variant = ImageVariant.Backdrop
                val imageFlags = Image.`$stable` or 0x180030
                // The image uses ImageVariant.Backdrop and receives the F0.j_2 value in second.
                // The other arguments are defaults selected by the trailing mask 1976.
                AppImage.AppImage(
                    first as Image, null, gradientModifier, null, null, null, variant, null, 0.0f, null, 0,
                    second as F0.j_2, composer, imageFlags, 0, 1976
                )
                composerImpl.q(true)
                return Unit
            }
            // Kind 13 runs the composable lambda in first with the C.p0_2 scope in second and flag
            // 0.
            13 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 0xb) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                (first as e0.b_2).invoke(second as C.p0_2, composer, 0)
                return Unit
            }
            // Kind 14 is the OTP entry field. The code, length and error flag come from the
            // TelecomsActivationState in first, and edits are forwarded to the callback in second.
            14 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 0xb) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                val state = first as TelecomsActivationState
                val otpCode = state.otpCode
                val otpLength = state.otpLength
                val keyboardOptions = L.c0_2(3, 2, 115)
                val otpError = state.isOtpError
                val cellSize = 45f
                val textColor = p0.s_2.f
                val fieldColor = Palette.fieldBackground
                val composerImpl = composer as W.o_2
                composerImpl.U(-1647318738)
                val colorsLocal: T0_2 = ThemeLocals.LocalColors
                val colors = composerImpl.k(colorsLocal) as AppColors
                composerImpl.q(false)
                // The unfocused border color is p0.s_2.b(0.5f, ...) applied to the theme primary
                // color, and the focused color is the theme accent. Both reads go through
                // LocalColors inside their own U/q pair.
                val unfocusedBorder = p0.s_2.b(0.5f, colors.primary)
                composerImpl.U(-1647318738)
                val focusColors = composerImpl.k(colorsLocal) as AppColors
                composerImpl.q(false)
                val fieldColors: Q.n0_2 = Q2_2.d(
                    textColor, fieldColor, unfocusedBorder, 0L, focusColors.accent, fieldColor, p0.s_2.i,
                    composer, 2096920
                )
                val style = OtpFieldStyle.Outlined
                val modifier = androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.c_2.c(i0.p.a, 1.0f), 40f, 56f
                )
                val shape: K.f_2 = K.g_2.a(16f)
                // Edits reach second through OtpChangeLambda(1, onOtpChange), cached until
                // g(onOtpChange) reports a change or the slot holds the sentinel.
                composerImpl.U(1409666840)
                val onOtpChange = second as xd.k_2
                val changed = composerImpl.g(onOtpChange)
                var onValueChange = composerImpl.I()
                if (changed || onValueChange == W.k_2.a) {
                    onValueChange = OtpChangeLambda(1, onOtpChange)
                    composerImpl.f0(onValueChange)
                }
                val valueChange = onValueChange as Function2<Any?, Any?, Any?>
                composerImpl.q(false)
                // The field gets cellSize 45, the Outlined style, the keyboard options from
                // L.c0_2(3, 2, 115) and a 16 shape. The error flag from state is passed through
                // unchanged.
                OtpField.OtpField(
                    otpCode, modifier, otpLength, style, cellSize, 0.0f, valueChange, false, null, otpError, null,
                    keyboardOptions, null, null, shape, fieldColors, 0.0f, 0.0f, composerImpl, 27696, 48
                )
                return Unit
            }
            // Kind 15 writes an x and y offset into the holders j and k of first.a, then records x
            // in the FloatRef in second so the caller can read the last x after the call.
            15 -> {
                val offsetX = (argument1 as Number).toFloat()
                val offsetY = (argument2 as Number).toFloat()
                val offsets: Q.B_2 = (first as Q.z_2).a
                offsets.j.l(offsetX)
                offsets.k.l(offsetY)
                (second as Ref.FloatRef).element = offsetX
                return Unit
            }
            // Kind 16 uses mask 3 for its skip test, unlike the 0xb mask of most composable kinds.
            // It provides the text style first.i to n3_2.a with the content wrapped as
            // Q0_2(content, 2).
            16 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 3) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                val textStyle: S0.L_2 = (first as o3_2).i
                val content = second as e0.b_2
                n3_2.a(textStyle, e0.c_2.e(181426554, composer, Q0_2(content, 2)), composer, 48)
                return Unit
            }
            // Kind 17 takes the scope from second.b and passes it, with the composer and flag 0,
            // to the three-argument lambda in first.
            17 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 3) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                val scope: Q1_2 = (second as H1_2).b
                (first as Function3<Any?, Any?, Any?, Any?>).invoke(scope, composer, 0)
                return Unit
            }
            // Kind 18 passes the value that F1_2.a.a derives from first, together with the content
            // in second, to W.b_2.a with flag 8.
            18 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 3) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                W.b_2.a(F1_2.a.a(first as A2.w_2), second as Function2<Composer, Int, Unit>, composer, 8)
                return Unit
            }
            // Kind 19 runs the content lambda stored in first.b with the O3.l value in second and
            // flag 8.
            19 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 0xb) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                val content = (first as Q3.h_2).b
                content.invoke(second as O3.l, composer, 8)
                return Unit
            }
            // Kind 20 emits ShowButtons only when the Container in first has at least one item.
            // The Boolean passed is true when the Show's trailer string in second is non-empty.
            20 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 0xb) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                if (!(first as Container).items.isEmpty()) {
                    ShowButtons.ShowButtons((second as Show).trailer.length > 0, composer, 0)
                }
                return Unit
            }
            // Kind 21 draws a shelf header row: a title on the left and an optional see-all link,
            // driven by the ShelfState held in first.
            21 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 0xb) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                val modifierCompanion = i0.p.a
                val shelfState: S0_2 = first as W.W_2
                // The row uses C.o_2.a only when neither showViewAll nor content discovery
                // applies. In every case where the see-all link below is drawn, it uses C.o_2.g
                // instead.
                val arrangement: C.i_2 = if (!(shelfState.value as ShelfState).showViewAll &&
                    !(shelfState.value as ShelfState).container.isContentDiscovery()
                ) C.o_2.a else C.o_2.g
                val verticalAlignment: i0.i_2 = i0.c_2.k
                val modifier = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                val horizontalPadding = Dimens.horizontalPadding
                val verticalPadding = Dimens.verticalPadding
                val paddedModifier = androidx.compose.foundation.layout.a_2.i(
                    modifier, C.i0_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                )
                val rowPolicy: o0_2 = C.m0_2.a(arrangement, verticalAlignment, composer, 48)
                val composerImpl = composer as W.o_2
                val compoundKey = composerImpl.P
                val localMap = composerImpl.m()
                val materialized = i0.a_2.d(composer, paddedModifier)
                val factory = H0.h_2.b
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(factory)
                } else {
                    composerImpl.i0()
                }
                val setMeasurePolicy: H0.g_2 = H0.h_2.f
                W.b_2.s(composer, rowPolicy, setMeasurePolicy)
                val setLocalMap: H0.g_2 = H0.h_2.e
                W.b_2.s(composer, localMap, setLocalMap)
                val setCompositeKeyHash: H0.g_2 = H0.h_2.i
                if (composerImpl.O || composerImpl.I() != compoundKey) {
                    u.a_2.p(compoundKey, composerImpl, compoundKey, setCompositeKeyHash)
                }
                val setModifier: H0.g_2 = H0.h_2.c
                W.b_2.s(composer, materialized, setModifier)
                // The header is chosen in this order. A live container with assets gets LiveBadge
                // plus the title in a nested row spaced 10. Otherwise, a non-empty title with
                // assets gets the title alone. Otherwise nothing is drawn. A shelf without assets
                // never shows its title.
                if ((shelfState.value as ShelfState).container.isLiveContent() &&
                    !(shelfState.value as ShelfState).assets.isEmpty()
                ) {
                    composerImpl.U(1565761716)
                    val liveRowPolicy: o0_2 = C.m0_2.a(C.o_2.g(10f), verticalAlignment, composer, 54)
                    val liveCompoundKey = composerImpl.P
                    val liveLocalMap = composerImpl.m()
                    val liveMaterialized = i0.a_2.d(composer, modifierCompanion)
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.l(factory)
                    } else {
                        composerImpl.i0()
                    }
                    W.b_2.s(composer, liveRowPolicy, setMeasurePolicy)
                    W.b_2.s(composer, liveLocalMap, setLocalMap)
                    if (composerImpl.O || composerImpl.I() != liveCompoundKey) {
                        u.a_2.p(liveCompoundKey, composerImpl, liveCompoundKey, setCompositeKeyHash)
                    }
                    W.b_2.s(composer, liveMaterialized, setModifier)
                    LiveBadge.LiveBadge(composer, 0)
                    val title = (shelfState.value as ShelfState).container.getTitle()
                    val titleModifier = androidx.compose.foundation.layout.c_2.s(modifierCompanion)
                    // The check compares two constants and is never true, so D.a_2.a is not
                    // reached. The title then takes weight from Sa.f_2.I(0.8f, Float.MAX_VALUE)
                    // with fill false.
                    if (!(0.8f > 0.0)) {
                        D.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weight = Sa.f_2.I(0.8f, Float.MAX_VALUE)
                    // The title is passed to Widgets.Headline together with the values 2 and 1 and
                    // the weighted modifier. The other arguments keep their defaults, selected by
                    // the trailing mask 14.
                    Widgets.Headline(
                        title, 0L, null, null, titleModifier.then(LayoutWeightElement(weight, false)), 2, 1,
                        composer, 1769472, 14
                    )
                    // q(true) closes the nested row node, and q(false) closes the group opened by
                    // U(1565761716).
                    composerImpl.q(true)
                    composerImpl.q(false)
                } else if ((shelfState.value as ShelfState).container.getTitle().length > 0 &&
                    !(shelfState.value as ShelfState).assets.isEmpty()
                ) {
                    composerImpl.U(1566459929)
                    val title = (shelfState.value as ShelfState).container.getTitle()
                    val titleModifier = androidx.compose.foundation.layout.c_2.s(modifierCompanion)
                    if (!(0.8f > 0.0)) {
                        D.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weight = Sa.f_2.I(0.8f, Float.MAX_VALUE)
                    Widgets.Headline(
                        title, 0L, null, null, titleModifier.then(LayoutWeightElement(weight, false)), 2, 1,
                        composer, 1769472, 14
                    )
                    composerImpl.q(false)
                } else {
                    // An empty group keeps the three header cases structurally distinct when
                    // neither title case applies.
                    composerImpl.U(1566844329)
                    composerImpl.q(false)
                }
                composerImpl.U(-365096869)
                if ((shelfState.value as ShelfState).showViewAll ||
                    (shelfState.value as ShelfState).container.isContentDiscovery()
                ) {
                    // The test tag uses the containerId of the asset returned by jd.n_2.I0 on the
                    // assets. Example: containerId 42 gives the tag view_all_42.
                    val asset = jd.n_2.I0((shelfState.value as ShelfState).assets) as Asset?
                    val containerId = asset?.containerId ?: ""
                    val viewAllModifier = Widgets.withTestTag(modifierCompanion, "view_all_$containerId")
                    composerImpl.U(-365087798)
                    val builder = S0.d_2()
                    val colorComposer = composer as W.o_2
                    colorComposer.U(-1647318738)
                    val colors = colorComposer.k(ThemeLocals.LocalColors) as AppColors
                    colorComposer.q(false)
                    val linkColor = colors.accent
                    val fontSize = eb.a_2.H(18)
                    val fontWeight = W0.z_2.i
                    val spanStyle = S0.C_2(
                        linkColor, fontSize, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null,
                        null, 65528
                    )
                    composerImpl.U(-365086123)
                    // The span pushed with f(spanStyle) is popped with d(styleIndex) in finally,
                    // so the builder stays balanced even if reading the seeAll string throws.
                    val styleIndex = builder.f(spanStyle)
                    try {
                        builder.b(w4.d_2.c(R.string.seeAll, composer, 0))
                    } finally {
                        builder.d(styleIndex)
                    }
                    composerImpl.q(false)
                    val text: S0.g_2 = builder.g()
                    composerImpl.q(false)
                    composerImpl.U(-365069947)
                    // or is used instead of ||, so g runs on both second and shelfState on every
                    // pass. The handler L.h_2(17, second, shelfState) is rebuilt when either
                    // reports a change.
                    val changed = composerImpl.g(second) or composerImpl.g(shelfState)
                    var onClick = composerImpl.I()
                    if (changed || onClick == W.k_2.a) {
                        onClick = L.h_2(17, second, shelfState)
                        composerImpl.f0(onClick)
                    }
                    val click = onClick as xd.k_2
                    composerImpl.q(false)
                    // The styled text and the cached click handler go to L.Z_2.e with the tagged
                    // modifier. The other arguments keep their defaults.
                    L.Z_2.e(text, viewAllModifier, null, false, 0, 0, null, click, composer, 0, 124)
                }
                composerImpl.q(false)
                composerImpl.q(true)
                return Unit
            }
            // Kind 22 is a dialog container. The modifier in first is bounded between T.b_2.a and
            // T.b_2.b, and semantics built by B5.h_2 from the m3c_dialog string are attached to
            // it.
            22 -> {
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 3) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                val paneTitle = Ma.i_2.N(composer, R.string.m3c_dialog)
                val minWidth = T.b_2.a
                val maxWidth = T.b_2.b
                val modifier = androidx.compose.foundation.layout.c_2.n(first as Modifier, minWidth, 0.0f, maxWidth, 10)
                val composerImpl = composer as W.o_2
                // The semantics block is rebuilt only when g(paneTitle) reports a change or the
                // slot holds the sentinel, so an unchanged title reuses it.
                val changed = composerImpl.g(paneTitle)
                var semantics = composerImpl.I()
                if (changed || semantics == W.k_2.a) {
                    semantics = B5.h_2(paneTitle, 17)
                    composerImpl.f0(semantics)
                }
                val dialogModifier = modifier.then(P0.l.a(i0.p.a, false, semantics as xd.k_2))
                // The box policy is created with true here, unlike the false used by the other
                // boxes in this class. The content in second then runs inside the node with flag
                // 0.
                val measurePolicy = C.v_2.d(i0.c_2.a, true)
                val compoundKey = composerImpl.P
                val localMap = composerImpl.m()
                val materialized = i0.a_2.d(composerImpl, dialogModifier)
                val factory = H0.h_2.b
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(factory)
                } else {
                    composerImpl.i0()
                }
                W.b_2.s(composerImpl, measurePolicy, H0.h_2.f)
                W.b_2.s(composerImpl, localMap, H0.h_2.e)
                val setCompositeKeyHash: H0.g_2 = H0.h_2.i
                if (composerImpl.O || composerImpl.I() != compoundKey) {
                    u.a_2.p(compoundKey, composerImpl, compoundKey, setCompositeKeyHash)
                }
                W.b_2.s(composerImpl, materialized, H0.h_2.c)
                (second as e0.b_2).invoke(composerImpl, 0)
                composerImpl.q(true)
                return Unit
            }
            // Kind 23 works like kind 15, but the two holders l_2 and m of first.a are cast to
            // z0_2 before being written.
            23 -> {
                val offsetX = (argument1 as Number).toFloat()
                val offsetY = (argument2 as Number).toFloat()
                val offsets: U.r_2 = (first as U.p).a
                (offsets.l_2 as z0_2).l(offsetX)
                (offsets.m as z0_2).l(offsetY)
                (second as Ref.FloatRef).element = offsetX
                return Unit
            }
            // Kinds 24, 25, 26 and 28 delegate to the helpers above and keep the same argument
            // contracts.
            24 -> return clearTextIcon(argument1, argument2)
            25 -> return textContent(argument1, argument2)
            26 -> return positionedContent(argument1, argument2)
            // Kind 27 handles a node only when first.b.b rejects node.g. It then records the node
            // at index in the state in second and calls c(Unit) on state.h. Nodes for which
            // first.b.b returns true are ignored.
            27 -> {
                val index = (argument1 as Number).toInt()
                val node = argument2 as P0.n_2
                if (!(first as i1_2).b.b(node.g)) {
                    val state = second as k0.d_2
                    state.h(index, node)
                    state.h.c(Unit)
                }
                return Unit
            }
            28 -> return matchesPair(argument1, argument2)
            else -> {
                // The final branch runs the root app content for the Mobile1001Activity in first,
                // with the AppNavigator in second.
                val composer = argument1 as Composer
                if (((argument2 as Number).toInt() and 0xb) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return Unit
                    }
                }
                val activity = first as Mobile1001Activity
                // W.b_2.f receives Unit and a new StartupEffect for the activity. The main UI
                // state is then collected from activity.mainViewModel.uiState.
                W.b_2.f(composer, Unit, StartupEffect(activity, null))
                val uiState: W.W_2 = SubscriptionViews.collectState(activity.mainViewModel.uiState, composer)
                val viewModel: MainViewModel = activity.mainViewModel
                val settings = activity.settingsViewModel as SettingsViewModel
                val askPushNotificationPermission = activity::askPushNotificationPermission
                val appInfo = activity.appInfo
                val playContent = activity::playContent
                // The actions and callbacks here are created anew each time this body runs. None
                // of them goes through the I()/f0 caching used in the other kinds. stateAction and
                // stateCallback both capture the collected uiState.
                val firstAction = ActivityAction(activity, 1)
                val secondAction = ActivityAction(activity, 2)
                val stateAction = U.q_2(27, activity, uiState)
                val stateCallback = W0.p(28, activity, uiState)
                val appFlags = AppInfo.`$stable` or 0x9240
                // MobileApp receives the app info, both view models, the navigator, the launch
                // state and all activity callbacks. appFlags adds the bits 0x9240 to
                // AppInfo.$stable.
                MobileApp.MobileApp(
                    appInfo, viewModel, second as AppNavigator, settings, activity.launchState, firstAction,
                    secondAction, askPushNotificationPermission, stateAction, stateCallback, playContent, composer,
                    appFlags, 0
                )
                return Unit
            }
        }
    }
}
