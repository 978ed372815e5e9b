/*
 * Implements one three-argument function whose behaviour is chosen by an integer variant fixed at
 * construction, plus two captured values that each branch casts to the type it needs. Most
 * branches take a navigation entry or scope, a Composer and a changed-flags integer, and emit UI.
 * A few return something else: a modifier, a measure result, or an effect on a Spannable or a drag
 * channel. UI branches share one caching rule: a value from the composer's I() is reused unless a
 * key check reports a change or the value is the W.k_2.a sentinel; then it is rebuilt and stored
 * with f0. Layout nodes are opened with Y(), filled through W.b_2.s and closed by q(true), so
 * these calls must stay paired and in order.
 */
package app.screens

import B0.P_2
import B0.u_2
import Bf.s_2
import C.D_2
import C.E_2
import C.i0_2
import C.o0_2
import C.p0_2
import C.q0_2
import Ed.I_2
import F0.N_2
import F0.Q_2
import F0.V_2
import L.A0_2
import Lg.q_2
import Lg.y0_2
import Lg.z0_2
import P.A_2
import Q.C2_2
import Q.M0_2
import Q.N1_2
import Q.O1_2
import Q.O_2
import Q.P1_2
import Q.n3_2
import Q.o3_2
import Q.p3_2
import Q.r_2
import S0.L_2
import T.U0_2
import T.k1_2
import Ve.x_2
import W.F0_2
import W.S0_2
import W.S_2
import W.T0_2
import W.W_2
import W.b0_2
import W.o_2
import W0.w_2
import W0.z_2
import Xf.p
import android.content.Context
import android.graphics.Typeface
import android.os.BaseBundle
import android.text.Spannable
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.lifecycle.h0_2
import app1001.common.domain.model.mika.assets.MatchItem
import envswitch.EnvSwitchViewModel
import envswitch.EnvSwitchViewState
import id.C_2
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import k6.G_2
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import settings.SettingsDialogState
import settings.SettingsViewModel
import settings.SettingsViewState
import player.cast.session.K_2
import tv.app1001.android.R
import v.B_2
import v.m0_2
import v.r0_2
import v.v_2
import w.a0_2
import w.d0_2
import y.J_2
import y.t1_2
import app.feature.actions.F_2
import app.feature.actions.H_2
import app.feature.actions.y_2

/**
 * Three-argument lambdas (screen content, layout and modifier factories) selected by [variant].
 */
class ScreenComposables : Lambda<Any?>, Function3<Any?, Any?, Any?, Any?> {

    /**
     * Branch selector read by invoke. Values 0 through 22 have their own cases, and any other
     * value falls to the else branch. A constructor sets it once and nothing reassigns it, so one
     * instance always runs the same branch.
     */
    @JvmField
    val variant: Int

    /**
     * The first captured value, with second declared just below it. Their types depend on variant:
     * for 13 first is navigation actions, for 14 a Spannable, for 15 a MatchItem and for 16 a
     * predicate. Branches cast without checking, so a value of the wrong type throws
     * ClassCastException only when invoke runs, not at construction.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(variant: Int, first: Any?, second: Any?) : super(3) {
        // Stores the pair as given. The caller must choose first and second to match the casts of
        // the chosen variant's branch.
        this.variant = variant
        this.first = first
        this.second = second
    }

    /**
     * Always builds variant 9, the tooltip branch. items becomes first, and that branch counts its
     * non-null entries to pick the animation delay. tooltipState becomes second and keys the
     * finish callback.
     */
    constructor(unusedStart: P1_2?, unusedEnd: P1_2?, items: ArrayList<*>?, tooltipState: M0_2?) : super(3) {
        this.variant = 9
        this.first = items
        this.second = tooltipState
    }

    /**
     * Always builds variant 16, the measure branch. There predicate is applied to the current
     * value held in state's d, and the result decides whether the placeable's size or a zero size
     * is reported.
     */
    constructor(predicate: xd.k_2?, state: m0_2?) : super(3) {
        this.variant = 16
        this.first = predicate
        this.second = state
    }

    /**
     * Draws the OTP screen for a navigation entry. It reads two flags and two strings from
     * entry.c, builds one effect and three callbacks that are cached against their inputs, passes
     * them to R6.a_2.g, and finally calls y7.a_2.e with the labels OTP Validation and login.
     */
    private fun drawOtpScreen(entryArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val entry = entryArg as O3.l
        val composer = composerArg as Composer
        val route = p.a
        val arguments: BaseBundle? = entry.c
        val proceedToSubscription: Boolean
        // A missing arguments bundle yields false for both flags and empty strings for the asset
        // id and phone number, so the screen never receives null for any of the four values.
        if (arguments != null) {
            proceedToSubscription = arguments.getBoolean("proceed_to_subscription")
        } else {
            proceedToSubscription = false
        }
        val backToContentDetails: Boolean
        if (arguments != null) {
            backToContentDetails = arguments.getBoolean("back_to_content_details")
        } else {
            backToContentDetails = false
        }
        var assetId: String?
        if (arguments != null) {
            assetId = arguments.getString("asset_id")
        } else {
            assetId = null
        }
        var phoneNumber = ""
        // A bundle without an asset_id entry also returns null from getString. Both cases end up
        // as an empty string before assetId is used as a cache key.
        if (assetId == null) {
            assetId = ""
        }
        val phoneNumberArg: String?
        if (arguments != null) {
            phoneNumberArg = arguments.getString("phone_number")
        } else {
            phoneNumberArg = null
        }
        if (phoneNumberArg != null) {
            phoneNumber = phoneNumberArg
        }
        val unit = C_2.a
        val composerImpl = composer as o_2
        // Opens the group for the entered effect. Each U here is matched by the q(false) that
        // follows the read of its cached value, and the four groups in this method are opened and
        // closed one after another, never nested.
        composerImpl.U(1177024066)
        val proceedChanged = composerImpl.h(proceedToSubscription)
        var enteredEffect = composerImpl.I()
        val empty: S_2 = W.k_2.a
        // Rebuilds the entered effect only when proceedToSubscription differs from the previous
        // pass or nothing has been stored yet. In every other case the stored block is reused.
        if (proceedChanged || enteredEffect === empty) {
            enteredEffect = Xf.g_2(proceedToSubscription, null)
            composerImpl.f0(enteredEffect)
        }
        val enteredEffectBlock = enteredEffect as Function2<Any?, Any?, Any?>
        composerImpl.q(false)
        // The effect block is handed to W.b_2.f with unit as its key, and unit is the same object
        // on every pass.
        W.b_2.f(composerImpl, unit, enteredEffectBlock)
        composerImpl.U(1177033052)
        val proceedChangedAgain = composerImpl.h(proceedToSubscription)
        val navActions = first as F_2
        // Four inputs feed the success callback, so a change to any one of them replaces it. For
        // example, a new assetId with both flags unchanged still triggers a rebuild. Bitwise or
        // evaluates every check instead of stopping at the first true one, so each key is compared
        // on every pass.
        val successChanged = proceedChangedAgain or composerImpl.g(navActions) or composerImpl.g(assetId) or
            composerImpl.h(backToContentDetails)
        var onSuccessValue = composerImpl.I()
        if (successChanged || onSuccessValue === empty) {
            onSuccessValue = Xf.h_2(proceedToSubscription, navActions, assetId, backToContentDetails)
            composerImpl.f0(onSuccessValue)
        }
        val onSuccess = onSuccessValue as xd.a_2
        composerImpl.q(false)
        composerImpl.U(1177042437)
        val proceedChangedForBack = composerImpl.h(proceedToSubscription)
        val navigator = second as Eb.i_2
        val backChanged = proceedChangedForBack or composerImpl.g(navigator)
        var onBackValue = composerImpl.I()
        if (backChanged || onBackValue === empty) {
            // The back callback is keyed on the subscription flag and the navigator. The integer 1
            // is passed through to Xf.f_2 unchanged.
            onBackValue = Xf.f_2(proceedToSubscription, navigator, 1)
            composerImpl.f0(onBackValue)
        }
        val onBack = onBackValue as xd.a_2
        composerImpl.q(false)
        composerImpl.U(1177057063)
        val navigatorChanged = composerImpl.g(navigator)
        var onNavigateValue = composerImpl.I()
        // This callback is keyed only on navigator. Flipping proceedToSubscription rebuilds the
        // three values above but leaves this one cached.
        if (navigatorChanged || onNavigateValue === empty) {
            onNavigateValue = T4.o_2(navigator, 11)
            composerImpl.f0(onNavigateValue)
        }
        val onNavigate = onNavigateValue as xd.k_2
        composerImpl.q(false)
        // phoneNumber is an empty string when the entry carried no phone_number. The flag goes to
        // the screen together with the callbacks built from it.
        R6.a_2.g(onSuccess, proceedToSubscription, onBack, phoneNumber, onNavigate, null, composerImpl, 0)
        y7.a_2.e("OTP Validation", "login", composerImpl, 54)
        return unit
    }

    /**
     * Draws a match row with three parts: the home team column with icon and name, the match date
     * in a decorated box in the middle, and the away team column with icon and name. Each team
     * column is its own layout node nested inside the row node.
     */
    private fun drawMatchCard(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Skip path: when changed masked with 0x51 equals 16 and y() returns true, O() is called
        // and nothing is emitted. For example, changed 16 masks to 16 and can skip, while 17 masks
        // to 17 and always draws.
        if ((changed and 0x51) == 16 && (composer as o_2).y()) {
            (composer as o_2).O()
        } else {
            // rowArrangement is built from 18 and rowModifier from the companion with 1.0f and
            // then 24f. Both are combined into rowPolicy below together with the vertical
            // alignment.
            val rowArrangement = C.o_2.g(18f)
            val centerVertically = i0.c_2.l
            val modifierCompanion = i0.p.a
            val rowModifier = androidx.compose.foundation.layout.a_2.j(
                androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f), 24f
            )
            val rowPolicy: o0_2 = C.m0_2.a(rowArrangement, centerVertically, composer, 54)
            val composerImpl = composer as o_2
            val rowHash = composerImpl.P
            val rowLocals: b0_2 = composerImpl.m()
            val rowMaterialized = i0.a_2.d(composer, rowModifier)
            val nodeFactory = H0.h_2.b
            // Opens the row node. When O is true a node is created from nodeFactory; otherwise
            // i0() is called. After that the measure policy, the locals, the hash when needed and
            // the modifier are written in this fixed order.
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.i0()
            }
            val setMeasurePolicy = H0.h_2.f
            W.b_2.s(composer, rowPolicy, setMeasurePolicy)
            val setLocals = H0.h_2.e
            W.b_2.s(composer, rowLocals, setLocals)
            val setHash = H0.h_2.i
            // The hash is written only when the node is new or the value read back differs from
            // rowHash. An unchanged row skips this write.
            if (composerImpl.O || composerImpl.I() != rowHash) {
                u.a_2.p(rowHash, composerImpl, rowHash, setHash)
            }
            val setModifier = H0.h_2.c
            W.b_2.s(composer, rowMaterialized, setModifier)

            // Home team column
            val rowScope = q0_2.a
            // Both team columns are built from rowScope with the same 1.0f factor, and both pass
            // the same spacing value to C.o_2.g. They differ only in their horizontal alignment.
            val homeModifier = p0_2.a(rowScope, modifierCompanion, 1.0f)
            val centerHorizontally = i0.c_2.m
            val spacing = 4f
            val homePolicy: D_2 = C.C_2.a(C.o_2.g(spacing), centerHorizontally, composer, 54)
            val homeHash = composerImpl.P
            val homeLocals: b0_2 = composerImpl.m()
            val homeMaterialized = i0.a_2.d(composer, homeModifier)
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.i0()
            }
            W.b_2.s(composer, homePolicy, setMeasurePolicy)
            W.b_2.s(composer, homeLocals, setLocals)
            if (composerImpl.O || composerImpl.I() != homeHash) {
                u.a_2.p(homeHash, composerImpl, homeHash, setHash)
            }
            W.b_2.s(composer, homeMaterialized, setModifier)
            // first must be the MatchItem and second a String. That String is the language
            // argument for both the home and the away icon lookups.
            val match = first as MatchItem
            val language = second as String
            val team1Icon = match.getTeam1Icon(language)
            val fit: V_2 = F0.i_2.a
            val iconSize = 26f
            val iconModifier = androidx.compose.foundation.layout.c_2.k(modifierCompanion, iconSize)
            val iconPadding = 2f
            // The home icon is drawn with the text page_image, the 26 size and 2 padding values,
            // and the fit from F0.i_2.a. The away column repeats the same call.
            j4.a_2.a(
                team1Icon, "page_image", androidx.compose.foundation.layout.a_2.j(iconModifier, iconPadding), null, null,
                null, null, null, 0.0f, null, 0, fit, composer, 432, 48, 2040
            )
            // The team name is looked up through w4.d_2.e with a key that U0_2.B forms from the
            // prefix club_code_ and match.club_code_1, using an empty format-argument array.
            val team1Name = w4.d_2.e(U0_2.B("club_code_", match.club_code_1), arrayOf<Any?>(), composer)
            val nameSize = eb.a_2.H(14)
            val nameLineHeight = eb.a_2.H(20)
            val nameWeight = z_2(600)
            val textColor = Pg.a_2.v
            k1_2.a(
                team1Name, null, textColor, nameSize, null, nameWeight, null, eb.a_2.G(0.3), null, null, nameLineHeight,
                0, false, 1, 0, null, null, composer, 12782592, 3078, 121682
            )
            // Closes the home column. The row stays open until the second of the two q(true) calls
            // at the end of the method.
            composerImpl.q(true)

            // Match date in the middle
            val matchDate = match.displayDate()
            // The date text colour and the colour for its box each come from their own read of the
            // Pg.c_2.a local. Each read is wrapped in its own U(-1647318738) and q(false) pair.
            val dateSize = eb.a_2.H(14)
            val dateLineHeight = eb.a_2.H(20)
            val dateWeight = z_2(600)
            val themeComposer = composer as o_2
            themeComposer.U(-1647318738)
            val localColors: T0_2 = Pg.c_2.a
            val dateColors = themeComposer.k(localColors) as Pg.e_2
            themeComposer.q(false)
            val dateColor = dateColors.g()
            val dateSpacing = eb.a_2.G(0.3)
            themeComposer.U(-1647318738)
            val backgroundColors = themeComposer.k(localColors) as Pg.e_2
            themeComposer.q(false)
            // The date text gets a modifier that combines backgroundColors.e() with a shape built
            // from 12f, then applies 8f. It is drawn with d1.k_2(3) and the same size, weight and
            // spacing as the team names.
            k1_2.a(
                matchDate,
                androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.a_2.b(modifierCompanion, backgroundColors.e(), K.g_2.a(12f)), 8f
                ),
                dateColor, dateSize, null, dateWeight, null, dateSpacing, null, d1.k_2(3), dateLineHeight, 0, false, 0,
                0, null, null, composer, 12782592, 6, 129360
            )

            // Away team column
            val awayModifier = p0_2.a(rowScope, modifierCompanion, 1.0f)
            // The away column uses i0.c_2.o for alignment where the home column uses i0.c_2.m. Its
            // spacing, icon size and padding are reused from the home column.
            val awayAlignment = i0.c_2.o
            val awayPolicy: D_2 = C.C_2.a(C.o_2.g(spacing), awayAlignment, composer, 54)
            val awayHash = composerImpl.P
            val awayLocals: b0_2 = composerImpl.m()
            val awayMaterialized = i0.a_2.d(composer, awayModifier)
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.i0()
            }
            W.b_2.s(composer, awayPolicy, setMeasurePolicy)
            W.b_2.s(composer, awayLocals, setLocals)
            if (composerImpl.O || composerImpl.I() != awayHash) {
                u.a_2.p(awayHash, composerImpl, awayHash, setHash)
            }
            W.b_2.s(composer, awayMaterialized, setModifier)
            j4.a_2.a(
                match.getTeam2Icon(language), "page_image",
                androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.layout.c_2.k(modifierCompanion, iconSize), iconPadding
                ),
                null, null, null, null, null, 0.0f, null, 0, fit, composer, 432, 48, 2040
            )
            // The away name follows the same lookup as the home name, with club_code_2 in place of
            // club_code_1, and the same text size, line height and weight.
            val team2Name = w4.d_2.e(U0_2.B("club_code_", match.club_code_2), arrayOf<Any?>(), composer)
            val awayNameSize = eb.a_2.H(14)
            val awayNameLineHeight = eb.a_2.H(20)
            k1_2.a(
                team2Name, null, textColor, awayNameSize, null, z_2(600), null, eb.a_2.G(0.3), null, null,
                awayNameLineHeight, 0, false, 1, 0, null, null, composer, 12782592, 3078, 121682
            )
            // The first q(true) closes the away column and the second closes the row opened at the
            // top. Leaving out either call would leave the node tree unbalanced for the caller.
            composerImpl.q(true)
            composerImpl.q(true)
        }
        return C_2.a
    }

    /**
     * Ignores its scope and flags. It builds a Yf.c_2 from first as a Context, second as a W_2 and
     * the integer 2, then passes it to mh.g_2.l with three zero arguments.
     */
    private fun drawCastAnimatedContent(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        mh.g_2.l(0, 0, 0, Yf.c_2(first as Context, second as W_2, 2), composer, 0)
        return C_2.a
    }

    /**
     * Draws the settings screen. It resolves SettingsViewModel through the view model store owner,
     * collects its view state and dialog state, starts the navigation effect with second, and
     * draws the content with first as the H_2 actions.
     */
    private fun drawSettingsScreen(entryArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val composerImpl = composer as o_2
        composerImpl.V(-550968255)
        // Throws IllegalStateException when no owner is available, so this branch only works
        // inside a composition that provides one.
        val owner: h0_2 = i2.b_2.a(composerImpl)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val scope = mh.g_2.U(owner, composerImpl)
        composerImpl.V(564614654)
        val resolved = A6.g_2.c0(SettingsViewModel::class.java, owner, scope, composerImpl)
        // The two q(false) calls close the V groups opened with -550968255 and 564614654,
        // innermost first, before the resolved instance is cast.
        composerImpl.q(false)
        composerImpl.q(false)
        val viewModel = resolved as SettingsViewModel
        val stateHolder: S0_2 = Ja.h_2.u(viewModel.e(), composerImpl)
        val dialogStateHolder: S0_2 = Ja.h_2.u(viewModel.o, composerImpl)
        // Wraps viewModel.processEvent as a callable reference. That reference is the only key of
        // the cached back callback below.
        val processEvent = K_2(
            1, viewModel, SettingsViewModel::class.java, "processEvent",
            "processEvent(Lapp1001/common/feature/more_screen/SettingsEvent;)V", 0, 14
        )
        val navigationEffect = ug.a_2(viewModel, second as y_2, null)
        // The navigation effect is built from the view model and second, and viewModel.c is passed
        // to W.b_2.f as its key.
        W.b_2.f(composerImpl, viewModel.c, navigationEffect)
        val viewState = stateHolder.value as SettingsViewState
        val dialogState = dialogStateHolder.value as SettingsDialogState
        composerImpl.U(1506512921)
        val processEventChanged = composerImpl.g(processEvent)
        var onBackValue = composerImpl.I()
        if (processEventChanged || onBackValue === W.k_2.a) {
            onBackValue = G_2(processEvent, 20)
            composerImpl.f0(onBackValue)
        }
        val onBack = onBackValue as xd.a_2
        composerImpl.q(false)
        // Both state holders are read here, during composition, so a change in either the view
        // state or the dialog state reaches the content on the next pass.
        o0.b_2.a(viewState, dialogState, first as H_2, onBack, composerImpl, 8)
        return C_2.a
    }

    /**
     * Draws an icon button that invokes first, followed by a text with the LocalDate in second
     * formatted by P4.m_2.b.
     */
    private fun drawDateLabel(rowScopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // Uses the same 0x51 skip rule as the other content branches: a masked value of 16
        // together with a true y() calls O() and draws nothing.
        if (((changedArg as Number).toInt() and 0x51) == 16 && (composer as o_2).y()) {
            (composer as o_2).O()
        } else {
            val iconModifier = androidx.compose.foundation.layout.c_2.k(i0.p.a, 24f)
            val icon = vg.i_2.b
            Q.U0_2.a(first as xd.a_2, iconModifier, false, null, icon, composer, 24624, 12)
            val formatter: DateTimeFormatter = P4.m_2.b
            // LocalDate.format throws DateTimeException when the formatter cannot print the date,
            // so the formatter must only use fields that a LocalDate has.
            val formattedDate = (second as LocalDate).format(formatter)
            n3_2.b(
                formattedDate, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                0, 0, 131070
            )
        }
        return C_2.a
    }

    /**
     * Returns a d0_2 instead of drawing anything. It is built from the result of calling first's b
     * with second and the composer, and the stored d0_2 is replaced only when that result changes.
     */
    private fun buildIndicatorModifier(modifierArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val composerImpl = composer as o_2
        composerImpl.U(-353972293)
        val indicationInstance = (first as a0_2).b(second as A.l, composerImpl)
        val instanceChanged = composerImpl.g(indicationInstance)
        var remembered = composerImpl.I()
        if (instanceChanged || remembered === W.k_2.a) {
            remembered = d0_2(indicationInstance)
            composerImpl.f0(remembered)
        }
        val indicationModifier = remembered as d0_2
        composerImpl.q(false)
        return indicationModifier
    }

    /**
     * Keeps one x.g_2 for this call site. On each pass it refills the object through the first
     * lambda and then renders it with second.
     */
    private fun buildStateContent(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // shouldCompose is false only when changed masked with 0x11 equals 16. For example, 16 and
        // 20 both mask to 16, while 17 masks to 17. L receives the low bit of changed as well.
        val shouldCompose = (changed and 0x11) != 16
        val forceFlag = changed and 1
        val composerImpl = composer as o_2
        if (composerImpl.L(forceFlag, shouldCompose)) {
            var remembered = composerImpl.I()
            // Created once with no key, so the same object survives every later pass and only its
            // contents change.
            if (remembered === W.k_2.a) {
                remembered = x.g_2()
                composerImpl.f0(remembered)
            }
            val contentScope = remembered as x.g_2
            // Rebuild the content list on every composition
            contentScope.a.clear()
            (first as C.b0_2).invoke(contentScope)
            // Rendering runs after the builder, so it sees the entries added in this pass.
            // Clearing first stops entries from the previous pass from appearing twice.
            contentScope.a(second as x.b_2, composerImpl, 0)
        } else {
            composerImpl.O()
        }
        return C_2.a
    }

    /**
     * Handles one pointer change for the node in first. If node.d accepts the change, it ensures
     * node.g exists, starts J_2 once through Te.J_2.F, passes the change to jd.G_2.l with second,
     * and sends a delta built from previous.c and the drag amount into node.g.
     */
    private fun onDragOffsetChanged(changeArg: Any?, previousArg: Any?, offsetArg: Any?): Any? {
        val change = changeArg as u_2
        val previous = previousArg as u_2
        val dragAmount = (offsetArg as o0.d_2).a
        val node = first as y.K_2
        // Changes the predicate rejects are ignored entirely: no setup runs and nothing is sent.
        if ((node.d as xd.k_2).invoke(change) as Boolean) {
            // node.i guards the one-time setup. It is set before Te.J_2.F is called, so later
            // accepted changes skip this block for as long as node.i stays true.
            if (!node.i) {
                // An existing node.g is reused. Only a null one is replaced by the result of
                // Pa.l.c called with Int.MAX_VALUE and 6.
                if (node.g == null) {
                    node.g = Pa.l.c(Int.MAX_VALUE, 6, null)
                }
                node.i = true
                Te.J_2.F(node.coroutineScope, null, null, J_2(node, null), 3)
            }
            jd.G_2.l(second as C0.e_2, change)
            // The delta is computed from previous.c and the drag amount taken from the third
            // argument. It is wrapped in y.t_2 before being sent.
            val delta = o0.d_2.f(previous.c, dragAmount)
            val channel: x_2? = node.g
            // If node.i was already true while node.g is null, the delta is dropped instead of
            // being sent.
            if (channel != null) {
                channel.c(y.t_2(delta))
            }
        }
        return C_2.a
    }

    /**
     * Dispatches on variant. p1, p2 and p3 are cast inside each branch, so callers must pass the
     * argument shapes that branch expects. Variants 13, 15 and 17 through 22 delegate to the
     * private methods above.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Stays empty unless variant 0 finds a userId argument in the entry.
        var text = ""
        val modifierCompanion: Modifier = i0.p.a
        // Variant 9 adds these bits to changed when its content does not report a change.
        val sameBits = 2
        val empty: S_2 = W.k_2.a
        val unit = C_2.a
        val firstValue = first
        // The style value variant 14 uses when the span style has no font style.
        val normalStyle = 0
        val secondValue = second
        when (variant) {
            // Runs a side effect for the user route. userId is read from the entry arguments and
            // falls back to an empty string; a cached UserIdEffect is keyed on that id, the back
            // stack in firstValue and the profile actions in secondValue.
            0 -> {
                val entry = p1 as O3.l
                val composer = p2 as Composer
                val routeArguments = UserRoute.arguments
                val arguments: BaseBundle? = entry.c
                val userIdArg: String?
                if (arguments != null) {
                    userIdArg = arguments.getString("userId")
                } else {
                    userIdArg = null
                }
                if (userIdArg != null) {
                    text = userIdArg
                }
                val composerImpl = composer as o_2
                composerImpl.U(615843199)
                val userIdChanged = composerImpl.g(text)
                val backStack = firstValue as t1_2
                val backStackChanged = userIdChanged or composerImpl.g(backStack)
                val profileActions = secondValue as zf.t_2
                val anyChanged = backStackChanged or composerImpl.g(profileActions)
                var effect = composerImpl.I()
                // A change to any of the three keys rebuilds the effect. For example, moving from
                // userId a to b with the same back stack still replaces it.
                if (anyChanged || effect === empty) {
                    effect = UserIdEffect(text, backStack, profileActions, null)
                    composerImpl.f0(effect)
                }
                val effectBlock = effect as Function2<Any?, Any?, Any?>
                composerImpl.q(false)
                // The effect goes to W.b_2.f with unit as its key. This branch draws no UI and
                // returns unit.
                W.b_2.f(composerImpl, unit, effectBlock)
                return unit
            }
            // Draws the onboarding screen. It resolves s_2 through the view model store owner,
            // collects its state, connects viewModel.j to firstValue and secondValue through
            // Bf.h_2, and builds three callbacks that all forward to processEvent.
            1 -> {
                val composer = p2 as Composer
                val composerImpl = composer as o_2
                composerImpl.V(-550968255)
                val owner: h0_2 = i2.b_2.a(composerImpl)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val scope = mh.g_2.U(owner, composerImpl)
                composerImpl.V(564614654)
                val resolved = A6.g_2.c0(s_2::class.java, owner, scope, composerImpl)
                composerImpl.q(false)
                composerImpl.q(false)
                val viewModel = resolved as s_2
                val stateHolder: S0_2 = Ja.h_2.u(viewModel.e(), composerImpl)
                val processEvent = A9.i_2(
                    1, viewModel, s_2::class.java, "processEvent",
                    "processEvent(Lmobile/app/ui/onBoarding/OnBoardingEvent;)V", 0, 15
                )
                val navigator = firstValue as Ce.d_2
                val onboardingActions = secondValue as y_2
                val navigationEvents = viewModel.j
                // viewModel.j is passed both as the key of W.b_2.f and as an argument of the
                // Bf.h_2 block built for it.
                W.b_2.f(
                    composerImpl, navigationEvents, Bf.h_2(navigationEvents, navigator, onboardingActions, null)
                )
                val transparent = p0.s_2.b
                // p0.s_2.b is passed for both colour arguments of La.c_2.K before the state is
                // read and the content is drawn.
                La.c_2.K(null, transparent, transparent, false, false, 0.0f, false, composerImpl, 432, 121)
                val viewState = stateHolder.value as Bf.t_2
                composerImpl.U(14428148)
                // All three callbacks are keyed only on processEvent, so they are always replaced
                // together or kept together.
                val eventChanged = composerImpl.g(processEvent)
                var onEventValue = composerImpl.I()
                if (eventChanged || onEventValue === empty) {
                    onEventValue = Bf.i_2(processEvent, 0)
                    composerImpl.f0(onEventValue)
                }
                val onEvent = onEventValue as Function2<Any?, Any?, Any?>
                composerImpl.q(false)
                composerImpl.U(14425005)
                val skipChanged = composerImpl.g(processEvent)
                var onSkipValue = composerImpl.I()
                if (skipChanged || onSkipValue === empty) {
                    onSkipValue = A0.b_2(processEvent, 6)
                    composerImpl.f0(onSkipValue)
                }
                val onSkip = onSkipValue as xd.a_2
                composerImpl.q(false)
                composerImpl.U(14438107)
                val pageChanged = composerImpl.g(processEvent)
                var onPageValue = composerImpl.I()
                if (pageChanged || onPageValue === empty) {
                    onPageValue = P_2(processEvent, 1)
                    composerImpl.f0(onPageValue)
                }
                val onPage = onPageValue as xd.k_2
                composerImpl.q(false)
                I_2.d(viewState, onEvent, onSkip, onPage, composerImpl, 8)
                return unit
            }
            2 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // When changed masked with 0x51 equals 16 and y() is true, the branch calls O()
                // and returns early. Otherwise it draws.
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                val navActions = secondValue as F_2
                val menuState = firstValue as Bg.z_2
                // Wraps a Bg.C_2 content lambda built from the menu state and the navigation
                // actions in e0.c_2.e with a fixed key, then passes it to z0.c_2.i.
                z0.c_2.i(
                    null, null, 0L, 0L, null, 0.0f,
                    e0.c_2.e(-1894205562, composer, Bg.C_2(0, menuState, navActions)), composer, 1572864, 63
                )
                return unit
            }
            3 -> {
                // Casting limitation dialog card
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                // Builds the dialog card column. It holds a header row with the title and a close
                // button, then the description, then a button.
                val base = i0.p.a
                val columnModifier = androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.layout.c_2.c(base, 1.0f), 16f
                )
                val columnAlignment = i0.c_2.n
                val columnPolicy: D_2 = C.C_2.a(C.o_2.g(24f), columnAlignment, composer, 54)
                val composerImpl = composer as o_2
                val columnHash = composerImpl.P
                val columnLocals: b0_2 = composerImpl.m()
                val columnMaterialized = i0.a_2.d(composer, columnModifier)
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
                if (composerImpl.O || composerImpl.I() != columnHash) {
                    u.a_2.p(columnHash, composerImpl, columnHash, setHash)
                }
                val setModifier = H0.h_2.c
                W.b_2.s(composer, columnMaterialized, setModifier)
                val headerModifier = androidx.compose.foundation.layout.c_2.c(base, 1.0f)
                // The header row takes C.o_2.g without a spacing argument and i0.c_2.k for
                // alignment. Its modifier is built from the base with 1.0f.
                val headerPolicy: o0_2 = C.m0_2.a(C.o_2.g, i0.c_2.k, composer, 54)
                val headerHash = composerImpl.P
                val headerLocals: b0_2 = composerImpl.m()
                val headerMaterialized = i0.a_2.d(composer, headerModifier)
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                W.b_2.s(composer, headerPolicy, setMeasurePolicy)
                W.b_2.s(composer, headerLocals, setLocals)
                if (composerImpl.O || composerImpl.I() != headerHash) {
                    u.a_2.p(headerHash, composerImpl, headerHash, setHash)
                }
                W.b_2.s(composer, headerMaterialized, setModifier)
                // The title text colour comes from f() on the Pg.c_2.a local. The text is drawn
                // with d1.k_2(5), size 20 and z_2.d.
                val title = w4.d_2.c(R.string.chromecastStarzplayBlockerTitle, composer, 0)
                val titleSize = eb.a_2.H(20)
                val titleWeight = z_2.d
                val titleModifier = androidx.compose.foundation.layout.a_2.n(base, 0.0f, 0.0f, 8f, 0.0f, 11)
                val themeComposer = composer as o_2
                themeComposer.U(-1647318738)
                val localColors: T0_2 = Pg.c_2.a
                val titleColors = themeComposer.k(localColors) as Pg.e_2
                themeComposer.q(false)
                k1_2.a(
                    title, titleModifier, titleColors.f(), titleSize, null, titleWeight, null, 0L, null, d1.k_2(5), 0L,
                    0, false, 0, 0, null, null, composer, 199728, 0, 130512
                )
                val closeIcon = Gg.g_2.a
                // The same onDismiss callback backs both the close icon and the bottom button, so
                // both actions go through one path.
                val onDismiss = secondValue as xd.a_2
                T.p0_2.d(onDismiss, null, false, null, null, closeIcon, composer, 196608, 30)
                // Closes the header row before the description, so the description becomes the
                // next child of the column.
                composerImpl.q(true)
                val descriptionModifier = androidx.compose.foundation.layout.c_2.c(base, 1.0f)
                // firstValue must be a String. It is the only format argument passed for the
                // description resource.
                val description = w4.d_2.d(
                    R.string.chromecastBlockerDescription, arrayOf<Any?>(firstValue as String), composer
                )
                val descriptionSize = eb.a_2.H(16)
                val descriptionWeight = z_2.b
                themeComposer.U(-1647318738)
                val descriptionColors = themeComposer.k(localColors) as Pg.e_2
                themeComposer.q(false)
                k1_2.a(
                    description, descriptionModifier, descriptionColors.f(), descriptionSize, null, descriptionWeight,
                    null, 0L, null, d1.k_2(5), 0L, 0, false, 0, 0, null, null, composer, 199728, 0, 130512
                )
                val buttonModifier = androidx.compose.foundation.layout.c_2.c(base, 1.0f)
                eb.a_2.i(
                    w4.d_2.c(R.string.understood, composer, 0), onDismiss, buttonModifier, null, false, false, false,
                    null, null, 0L, "casting_limitation_dialog_understood_button", composer, 384, 6, 1016
                )
                // Closes the outer column opened at the start of this branch.
                composerImpl.q(true)
                return unit
            }
            4 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                // Draws a tab label with secondValue as its text. firstValue is an optional tag: a
                // null tag adds the bare companion, so the modifier is the padding alone.
                val tabPadding = androidx.compose.foundation.layout.a_2.k(modifierCompanion, 14f, 8f)
                val tag = firstValue as String?
                val tabModifier = tabPadding.then(if (tag != null) nd.i_2.U(modifierCompanion, tag) else modifierCompanion)
                val localTypography: T0_2 = p3_2.b
                // The label style is field j of the typography read from p3_2.b, and it is passed
                // as the text's style argument.
                val labelStyle: L_2 = ((composer as o_2).k(localTypography) as o3_2).j
                n3_2.b(
                    secondValue as String, tabModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, labelStyle, composer, 0, 0, 65532
                )
                return unit
            }
            5 -> {
                val composer = p2 as Composer
                val composerImpl = composer as o_2
                // Returns a pointer modifier instead of drawing. All of its parts are cached
                // between this U and the q(false) just before the return.
                composerImpl.U(-102778667)
                var scopeValue = composerImpl.I()
                // The scope has no key and is created once, so every handler built later captures
                // the same scope.
                if (scopeValue === empty) {
                    scopeValue = W.b_2.n(composerImpl)
                    composerImpl.f0(scopeValue)
                }
                val coroutineScope = scopeValue as Te.H_2
                var pressValue = composerImpl.I()
                if (pressValue === empty) {
                    // pressState is created once with an initial value of null.
                    pressValue = androidx.compose.runtime.b_2.j(null)
                    composerImpl.f0(pressValue)
                }
                val pressState = pressValue as W_2
                // latestCallback comes from firstValue on every pass and is one of the three keys
                // of the handler below.
                val latestCallback: W_2 = androidx.compose.runtime.b_2.k(firstValue as xd.k_2, composerImpl)
                val interactionSource = secondValue as A.l
                val sourceChanged = composerImpl.g(interactionSource)
                var disposeValue = composerImpl.I()
                if (sourceChanged || disposeValue === empty) {
                    // The dispose block is keyed on interactionSource and handed to W.b_2.d
                    // together with that same source.
                    disposeValue = L.h_2(4, pressState, interactionSource)
                    composerImpl.f0(disposeValue)
                }
                W.b_2.d(interactionSource, disposeValue as xd.k_2, composerImpl)
                // Uses i for the scope and g for the source and the callback. Bitwise or evaluates
                // all three checks on every pass.
                val handlerChanged = composerImpl.i(coroutineScope) or composerImpl.g(interactionSource) or
                    composerImpl.g(latestCallback)
                var handler = composerImpl.I()
                if (handlerChanged || handler === empty) {
                    handler = A0_2(coroutineScope, pressState, interactionSource, latestCallback)
                    composerImpl.f0(handler)
                }
                val pointerModifier = B0.K_2.a(modifierCompanion, interactionSource, handler as PointerInputEventHandler)
                composerImpl.q(false)
                return pointerModifier
            }
            6 -> {
                // Sign-out bottom sheet
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                // Builds the sign-out sheet column with spacing 16. It holds a header row with the
                // title and a close icon, then the description, then the sign-out and cancel
                // buttons.
                val spacing = 16f
                val columnArrangement = C.o_2.g(spacing)
                val columnModifier = androidx.compose.foundation.layout.a_2.n(
                    androidx.compose.foundation.layout.a_2.l(modifierCompanion, spacing, 0.0f, 2),
                    0.0f, 0.0f, 0.0f, spacing, 7
                )
                val columnPolicy: D_2 = C.C_2.a(columnArrangement, i0.c_2.m, composer, 6)
                val composerImpl = composer as o_2
                val columnHash = composerImpl.P
                val columnLocals: b0_2 = composerImpl.m()
                val columnMaterialized = i0.a_2.d(composer, columnModifier)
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
                if (composerImpl.O || composerImpl.I() != columnHash) {
                    u.a_2.p(columnHash, composerImpl, columnHash, setHash)
                }
                val setModifier = H0.h_2.c
                W.b_2.s(composer, columnMaterialized, setModifier)
                val headerModifier = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                val centerVertically = i0.c_2.k
                val headerPolicy: o0_2 = C.m0_2.a(C.o_2.g, centerVertically, composer, 54)
                val headerHash = composerImpl.P
                val headerLocals: b0_2 = composerImpl.m()
                val headerMaterialized = i0.a_2.d(composer, headerModifier)
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                W.b_2.s(composer, headerPolicy, setMeasurePolicy)
                W.b_2.s(composer, headerLocals, setLocals)
                if (composerImpl.O || composerImpl.I() != headerHash) {
                    u.a_2.p(headerHash, composerImpl, headerHash, setHash)
                }
                W.b_2.s(composer, headerMaterialized, setModifier)
                val title = w4.d_2.c(R.string.signOut, composer, 0)
                val titleSize = eb.a_2.H(18)
                val textColor = Pg.a_2.v
                k1_2.a(
                    title, null, textColor, titleSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 3072, 0, 131058
                )
                val closeIcon = Lg.p.a
                // onCancel backs both the close icon and the cancel button. firstValue, cast to
                // xd.a_2, is the callback for the sign-out button.
                val onCancel = secondValue as Kg.e_2
                T.p0_2.d(onCancel, null, false, null, null, closeIcon, composer, 196608, 30)
                composerImpl.q(true)
                k1_2.a(
                    w4.d_2.c(R.string.signOutDescription, composer, 0), null, textColor, eb.a_2.H(16), null, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058
                )
                val signOutModifier = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                val signOutText = w4.d_2.c(R.string.signOut, composer, 0)
                val buttonColor = Pg.a_2.r
                val contentPadding: i0_2 = O_2.a
                // The sign-out button gets colours built from p0.s_2.i and buttonColor passed
                // twice. buttonColor is also passed to eb.a_2.j directly.
                val signOutColors: Q.b0_2 = O_2.b(p0.s_2.i, buttonColor, buttonColor, composer, 0)
                eb.a_2.j(
                    signOutText, firstValue as xd.a_2, "", signOutModifier, false, false, false, 0L, buttonColor,
                    signOutColors, composer, 3456, 240
                )
                val cancelModifier = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                eb.a_2.l(
                    w4.d_2.c(R.string.cancel, composer, 0), onCancel, "", cancelModifier, false, false, false,
                    composer, 3456, 112
                )
                // Closes the outer column. The header row was already closed after its close icon.
                composerImpl.q(true)
                return unit
            }
            7 -> {
                // Status notification card: icon and message with a close button
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                // Builds the notification row. A weighted inner row holds the icon and the
                // message, followed by a close button of size 24 that calls firstValue.
                val base = i0.p.a
                val rowModifier = androidx.compose.foundation.layout.c_2.f(
                    androidx.compose.foundation.layout.c_2.c(
                        androidx.compose.foundation.layout.a_2.k(base, Pg.d_2.d, Pg.d_2.i), 1.0f
                    ),
                    34f, 0.0f, 2
                )
                val rowPolicy: o0_2 = C.m0_2.a(C.o_2.g, i0.c_2.k, composer, 54)
                val composerImpl = composer as o_2
                val rowHash = composerImpl.P
                val rowLocals: b0_2 = composerImpl.m()
                val rowMaterialized = i0.a_2.d(composer, rowModifier)
                val nodeFactory = H0.h_2.b
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                val setMeasurePolicy = H0.h_2.f
                W.b_2.s(composer, rowPolicy, setMeasurePolicy)
                val setLocals = H0.h_2.e
                W.b_2.s(composer, rowLocals, setLocals)
                val setHash = H0.h_2.i
                if (composerImpl.O || composerImpl.I() != rowHash) {
                    u.a_2.p(rowHash, composerImpl, rowHash, setHash)
                }
                val setModifier = H0.h_2.c
                W.b_2.s(composer, rowMaterialized, setModifier)
                if (!(1.0f > 0.0)) {
                    D.a_2.a("invalid weight; must be greater than zero")
                }
                val weight = Sa.f_2.I(1.0f, Float.MAX_VALUE)
                // The weight is 1.0f, clamped by Sa.f_2.I to at most Float.MAX_VALUE, and the fill
                // flag is set. The inner row therefore takes the width left after the close
                // button.
                val weightElement = LayoutWeightElement(weight, true)
                val messagePolicy: o0_2 = C.m0_2.a(C.o_2.a, i0.c_2.j, composer, 0)
                val messageHash = composerImpl.P
                val messageLocals: b0_2 = composerImpl.m()
                val messageMaterialized = i0.a_2.d(composer, weightElement)
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                W.b_2.s(composer, messagePolicy, setMeasurePolicy)
                W.b_2.s(composer, messageLocals, setLocals)
                if (composerImpl.O || composerImpl.I() != messageHash) {
                    u.a_2.p(messageHash, composerImpl, messageHash, setHash)
                }
                W.b_2.s(composer, messageMaterialized, setModifier)
                val notification = secondValue as y0_2
                val iconAndTint: id.l
                // An Error notification gets the caution drawable tinted with colors.k(). Every
                // other value of notification.b gets the party_horn drawable tinted with
                // colors.c().
                if (notification.b == z0_2.Error) {
                    composerImpl.U(1793434197)
                    val painter = A6.g_2.O(R.drawable.caution, composer, 0)
                    val themeComposer = composer as o_2
                    themeComposer.U(-1647318738)
                    val colors = themeComposer.k(Pg.c_2.a) as Pg.e_2
                    themeComposer.q(false)
                    val errorColor = colors.k()
                    val tint = p0.s_2(errorColor)
                    iconAndTint = id.l(painter, tint)
                    composerImpl.q(false)
                } else {
                    composerImpl.U(1793561948)
                    val painter = A6.g_2.O(R.drawable.party_horn, composer, 0)
                    val themeComposer = composer as o_2
                    themeComposer.U(-1647318738)
                    val colors = themeComposer.k(Pg.c_2.a) as Pg.e_2
                    themeComposer.q(false)
                    val successColor = colors.c()
                    val tint = p0.s_2(successColor)
                    iconAndTint = id.l(painter, tint)
                    composerImpl.q(false)
                }
                // The id.l pair is unpacked with casts, so both branches must store a u0.a_2
                // painter and a p0.s_2 tint.
                val icon = iconAndTint.a as u0.a_2
                val tintValue = (iconAndTint.b as p0.s_2).a_4
                T.F_2.a(icon, null, androidx.compose.foundation.layout.c_2.k(base, 20f), tintValue, composer, 440, 0)
                // notification.a is passed to w4.d_2.c, the same call used with R.string ids
                // elsewhere, and is resolved during composition.
                val message = w4.d_2.c(notification.a, composer, 0)
                val messageLineHeight = eb.a_2.H(18)
                val messageStyle = L_2(0L, 0L, null, 0L, null, 0, 0, 0L, S0.x_2(), 16252927)
                val themeComposer = composer as o_2
                themeComposer.U(-1647318738)
                val messageColors = themeComposer.k(Pg.c_2.a) as Pg.e_2
                themeComposer.q(false)
                val messageColor = messageColors.g()
                k1_2.a(
                    message, androidx.compose.foundation.layout.a_2.n(base, 8f, 0.0f, 0.0f, 0.0f, 14), messageColor,
                    0L, null, null, null, 0L, null, null, messageLineHeight, 0, false, 0, 0, null, messageStyle,
                    composer, 48, 6, 64504
                )
                // Closes the weighted message row, so the close button below becomes the next
                // child of the outer row.
                composerImpl.q(true)
                val closeModifier = androidx.compose.foundation.layout.c_2.k(base, 24f)
                val closeIcon = q_2.a
                T.p0_2.d(firstValue as xd.a_2, closeModifier, false, null, null, closeIcon, composer, 196656, 28)
                // Closes the outer row opened at the start of this branch.
                composerImpl.q(true)
                return unit
            }
            8 -> {
                // Animated magnifier position
                val composer = p2 as Composer
                val composerImpl = composer as o_2
                // Returns the modifier that secondValue builds from a position lambda. Behind it
                // are a target state derived from firstValue, an animatable seeded from that
                // target, an effect that links the two, and a lambda over the animatable's state.
                composerImpl.U(759876635)
                var targetValue = composerImpl.I()
                if (targetValue === empty) {
                    targetValue = androidx.compose.runtime.b_2.e(firstValue as xd.a_2)
                    composerImpl.f0(targetValue)
                }
                val targetOffset = targetValue as S0_2
                var animatableValue = composerImpl.I()
                if (animatableValue === empty) {
                    // Seeded from the target's current value on the first pass only, so the
                    // starting position matches the target instead of a zero offset.
                    val initial = (targetOffset.value as o0.d_2).a
                    val initialOffset = o0.d_2(initial)
                    val visibilityThreshold = P.E_2.c
                    val threshold = o0.d_2(visibilityThreshold)
                    val converter: r0_2 = P.E_2.b
                    animatableValue = v.d_2(initialOffset, converter, threshold, 8)
                    composerImpl.f0(animatableValue)
                }
                val animatable = animatableValue as v.d_2
                // The animatable is created once, so this key check only rebuilds the effect if
                // the stored animatable object ever changes. The effect itself runs with unit as
                // its key.
                val animatableChanged = composerImpl.i(animatable)
                var effect = composerImpl.I()
                if (animatableChanged || effect === empty) {
                    effect = P.D_2(targetOffset, animatable, null)
                    composerImpl.f0(effect)
                }
                W.b_2.f(composerImpl, unit, effect as Function2<Any?, Any?, Any?>)
                val animationState = animatable.c
                val stateChanged = composerImpl.g(animationState)
                var positionValue = composerImpl.I()
                // The position lambda A_2(0, animationState) is rebuilt only when the state object
                // changes, and it is the value passed to secondValue.
                if (stateChanged || positionValue === empty) {
                    positionValue = A_2(0, animationState)
                    composerImpl.f0(positionValue)
                }
                val position = positionValue as xd.a_2
                val magnifierModifier = (secondValue as xd.k_2).invoke(position) as Modifier
                composerImpl.q(false)
                return magnifierModifier
            }
            9 -> {
                // Tooltip content with fade and scale animation
                val content = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                // When neither bit under 6 is set, the branch adds 4 if the content changed and 2
                // otherwise. For example, 0 becomes 2 for unchanged content, and 2 masked with
                // 0x13 is 2, not 18, so the branch draws.
                if ((6 and changed) == 0) {
                    changed = changed or (if ((composer as o_2).i(content)) 4 else sameBits)
                }
                if ((changed and 0x13) == 18) {
                    val composerImpl = composer as o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                val visible = null == null
                val duration: Int
                // The visible case uses 150 for the duration; the other case uses 75.
                if (visible) {
                    duration = 150
                } else {
                    duration = 75
                }
                val delay: Int
                if (visible) {
                    val items = firstValue as ArrayList<*>
                    val size = items.size
                    val nonNullItems = ArrayList<Any>(size)
                    val count = items.size
                    for (index in 0 until count) {
                        val item = items[index]
                        if (item != null) {
                            nonNullItems.add(item)
                        }
                    }
                    // The delay depends on the non-null items in firstValue. [a, null] has one and
                    // gives 0, [a, b] has two and gives 75, and an empty list has none and also
                    // gives 75.
                    if (nonNullItems.size != 1) {
                        delay = 75
                    } else {
                        delay = 0
                    }
                } else {
                    delay = 0
                }
                val alphaEasing: com.npaw.analytics.video.cdn.a_2 = B_2.c
                val alphaSpec = v.q0_2(duration, delay, alphaEasing)
                val composerImpl = composer as o_2
                val nullChanged = composerImpl.i(null)
                val tooltipState = secondValue as M0_2
                val finishedChanged = nullChanged or composerImpl.i(tooltipState)
                var onFinishedValue = composerImpl.I()
                if (finishedChanged || onFinishedValue === empty) {
                    onFinishedValue = I.b_2(null, tooltipState)
                    composerImpl.f0(onFinishedValue)
                }
                val onFinished = onFinishedValue as xd.a_2
                var alphaValue = composerImpl.I()
                if (alphaValue === empty) {
                    // Initial values are set once. When visible, alpha starts at 0 and scale at
                    // 0.8; otherwise both start at 1.
                    alphaValue = v.e_2.a(if (!visible) 1.0f else 0.0f)
                    composerImpl.f0(alphaValue)
                }
                val alpha = alphaValue as v.d_2
                val alphaKey: Boolean = visible
                val alphaChanged = composerImpl.i(alpha) or composerImpl.h(visible) or composerImpl.i(alphaSpec) or
                    composerImpl.g(onFinished)
                var alphaEffect = composerImpl.I()
                if (alphaChanged || alphaEffect === empty) {
                    alphaEffect = N1_2(alpha, visible, alphaSpec, onFinished, null)
                    composerImpl.f0(alphaEffect)
                }
                // The alpha effect is passed to W.b_2.f with visible as its key. It is rebuilt
                // whenever the animatable, the visibility, the spec or onFinished changes.
                W.b_2.f(composerImpl, alphaKey, alphaEffect as Function2<Any?, Any?, Any?>)
                val alphaState = alpha.c
                val scaleEasing: v_2 = B_2.a
                val scaleSpec = v.q0_2(duration, delay, scaleEasing)
                var scaleValue = composerImpl.I()
                if (scaleValue === empty) {
                    scaleValue = v.e_2.a(if (!visible) 1.0f else 0.8f)
                    composerImpl.f0(scaleValue)
                }
                val scale = scaleValue as v.d_2
                val scaleKey: Boolean = visible
                val scaleChanged = composerImpl.i(scale) or composerImpl.h(visible) or composerImpl.i(scaleSpec)
                var scaleEffect = composerImpl.I()
                if (scaleChanged || scaleEffect === empty) {
                    scaleEffect = O1_2(scale, visible, scaleSpec, null)
                    composerImpl.f0(scaleEffect)
                }
                // The scale effect follows the same pattern as the alpha effect but has no finish
                // callback, so only the alpha effect receives onFinished.
                W.b_2.f(composerImpl, scaleKey, scaleEffect as Function2<Any?, Any?, Any?>)
                val scaleState = scale.c
                // The current scale value from scale.c is passed twice and the alpha value from
                // alpha.c once to a_2.b. Each value is read through an F0_2 cast.
                val layerModifier = androidx.compose.ui.graphics.a_2.b(
                    i0.p.a,
                    ((scaleState.b as F0_2).value as Number).toFloat(),
                    ((scaleState.b as F0_2).value as Number).toFloat(),
                    ((alphaState.b as F0_2).value as Number).toFloat(), 0.0f, 0.0f, null, false, 131064
                )
                val semanticsChanged = composerImpl.i(null)
                var semanticsValue = composerImpl.I()
                if (semanticsChanged || semanticsValue === empty) {
                    semanticsValue = r_2(null, 9)
                    composerImpl.f0(semanticsValue)
                }
                // semanticsValue comes from r_2 with 9, keyed on a null check, and is attached
                // with P0.l.a to the layer modifier before the box is built.
                val semanticsModifier = P0.l.a(layerModifier, false, semanticsValue as xd.k_2)
                val boxPolicy: F0.O_2 = C.v_2.d(i0.c_2.a, false)
                val boxHash = composerImpl.P
                val boxLocals: b0_2 = composerImpl.m()
                val boxMaterialized = i0.a_2.d(composerImpl, semanticsModifier)
                val nodeFactory = H0.h_2.b
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                W.b_2.s(composerImpl, boxPolicy, H0.h_2.f)
                W.b_2.s(composerImpl, boxLocals, H0.h_2.e)
                val setHash = H0.h_2.i
                if (composerImpl.O || composerImpl.I() != boxHash) {
                    u.a_2.p(boxHash, composerImpl, boxHash, setHash)
                }
                W.b_2.s(composerImpl, boxMaterialized, H0.h_2.c)
                // The content receives only the bits of changed under 0xe, which include the bits
                // this branch set for it above.
                content.invoke(composerImpl, changed and 0xe)
                composerImpl.q(true)
                return unit
            }
            10 -> {
                val composer = p2 as Composer
                // Uses mask 0x11 instead of 0x51. A masked value of 16 together with a true y()
                // skips the drawing.
                if (((p3 as Number).toInt() and 0x11) == 16) {
                    val composerImpl = composer as o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                // Passes firstValue as an e0.b_2 and secondValue as content to C2_2.d.
                C2_2.d(firstValue as e0.b_2, secondValue as Function2<Any?, Any?, Any?>, composer, 0)
                return unit
            }
            11 -> {
                val composer = p2 as Composer
                // Tags the companion modifier with the String in firstValue through nd.i_2.U. The
                // result becomes the modifier of the icon button.
                val taggedModifier = nd.i_2.U(modifierCompanion, firstValue as String)
                val composerImpl = composer as o_2
                composerImpl.U(782101319)
                var onClickValue = composerImpl.I()
                val toggleState = secondValue as W_2
                // The click callback built from toggleState has no key, so it is created once and
                // never rebuilt while this call site stays in the composition.
                if (onClickValue === empty) {
                    onClickValue = Af.j_2(toggleState, 20)
                    composerImpl.f0(onClickValue)
                }
                val onClick = onClickValue as xd.a_2
                composerImpl.q(false)
                Q.U0_2.a(
                    onClick, taggedModifier, false, null,
                    e0.c_2.e(1130820066, composerImpl, Gg.j_2(toggleState, 5)), composerImpl, 24582, 12
                )
                return unit
            }
            12 -> {
                val entry = p1 as O3.l
                val composer = p2 as Composer
                val composerImpl = composer as o_2
                // Draws the environment switch screen. It resolves EnvSwitchViewModel through the
                // view model store owner, calls y7.a_2.d with it, and starts an effects handler
                // that uses the list state in secondValue.
                composerImpl.V(-550968255)
                val owner: h0_2 = i2.b_2.a(composerImpl)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val scope = mh.g_2.U(owner, composerImpl)
                composerImpl.V(564614654)
                val resolved = A6.g_2.c0(EnvSwitchViewModel::class.java, owner, scope, composerImpl)
                composerImpl.q(false)
                composerImpl.q(false)
                val viewModel = resolved as EnvSwitchViewModel
                val processEvent = V8.E_2(
                    1, viewModel, EnvSwitchViewModel::class.java, "processEvent",
                    "processEvent(Lapp1001/common/feature/auth/envSwitch/EnvSwitchEvent;)V", 0, 5
                )
                val stateHolder: S0_2 = Ja.h_2.u(viewModel.e(), composerImpl)
                y7.a_2.d(viewModel, composerImpl, 8)
                val listState = secondValue as w.K_2
                val effectsHandler = Xf.c_2(viewModel, listState, null)
                // The effects handler is passed to W.b_2.f with viewModel.c as its key.
                W.b_2.f(composerImpl, viewModel.c, effectsHandler)
                val viewState = stateHolder.value as EnvSwitchViewState
                val environments = Xf.d_2.a
                val arguments: BaseBundle? = entry.c
                val appKeyArg: String?
                if (arguments != null) {
                    appKeyArg = arguments.getString("tv1001_app_key")
                } else {
                    appKeyArg = null
                }
                // Each of the three string arguments falls back to an empty string when the bundle
                // or the entry is missing, so j4.a_2.b always receives non-null strings.
                val appKey = if (appKeyArg == null) "" else appKeyArg
                val apiSecretArg: String?
                if (arguments != null) {
                    apiSecretArg = arguments.getString("api_secret_key")
                } else {
                    apiSecretArg = null
                }
                val apiSecret = if (apiSecretArg == null) "" else apiSecretArg
                val baseUrlArg: String?
                if (arguments != null) {
                    baseUrlArg = arguments.getString("mw_base_url")
                } else {
                    baseUrlArg = null
                }
                j4.a_2.b(
                    viewState, processEvent, apiSecret, appKey, if (baseUrlArg == null) "" else baseUrlArg,
                    firstValue as app.feature.actions.D_2, composerImpl, 0
                )
                return unit
            }
            13 -> return drawOtpScreen(p1, p2, p3)
            14 -> {
                // Resolves the span's font and applies it as a typeface span
                val spanStyle = p1 as S0.C_2
                // Applies a typeface span from start to end. A missing weight becomes z_2.h, a
                // missing style becomes normalStyle and a missing synthesis becomes 65535, and the
                // font is then resolved through intrinsics.e.
                val start = (p2 as Number).toInt()
                val end = (p3 as Number).toInt()
                val fontFamily = spanStyle.f
                val weightValue = spanStyle.c
                val weight = if (weightValue == null) z_2.h else weightValue
                val style = spanStyle.d
                val styleValue = if (style != null) style.a else normalStyle
                val synthesis: w_2? = spanStyle.e
                val synthesisValue = if (synthesis != null) synthesis.a else 65535
                val intrinsics = (secondValue as Bf.l).h as a1.c_2
                val resolvedFont = (intrinsics.e as W0.q_2).b(fontFamily, weight, styleValue, synthesisValue)
                val typeface: Typeface
                // A result that is a W0.K_2 already carries the typeface. Any other result is
                // wrapped in an a1.k_2 linked to the previous holder, which is stored back on
                // intrinsics.j before its typeface is read.
                if (resolvedFont !is W0.K_2) {
                    val previousHolder = intrinsics.j
                    val holder = a1.k_2(resolvedFont, previousHolder)
                    intrinsics.j = holder
                    typeface = holder.c as Typeface
                } else {
                    typeface = resolvedFont.a as Typeface
                }
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end of
                // the range does not take the typeface.
                val typefaceSpan = Sc.d_2(typeface, 2)
                (firstValue as Spannable).setSpan(typefaceSpan, start, end, 33)
                return unit
            }
            15 -> return drawMatchCard(p1, p2, p3)
            16 -> {
                val measureScope = p1 as Q_2
                // The child is measured with the constraints value taken from the third argument,
                // before the size to report is chosen.
                val placeable = (p2 as N_2).Y((p3 as f1.a_2).a)
                val packedSize: Long
                // Width goes in the high 32 bits and height in the low 32 bits. For example, a 100
                // by 50 placeable packs as (100 shl 32) or 50. When v() is true and the predicate
                // rejects the current value, the packed size is 0, which reports 0 by 0.
                if (measureScope.v()) {
                    val current = ((secondValue as m0_2).d as F0_2).value
                    if (!((firstValue as xd.k_2).invoke(current) as Boolean)) {
                        packedSize = 0L
                    } else {
                        packedSize = (placeable.a_4.toLong() shl 32) or (placeable.b.toLong() and 0xffffffffL)
                    }
                } else {
                    packedSize = (placeable.a_4.toLong() shl 32) or (placeable.b.toLong() and 0xffffffffL)
                }
                // Unpacking reverses the packing: shr 32 recovers the width and the low mask
                // recovers the height. The placement from C.p still uses the measured placeable.
                val width = (packedSize shr 32).toInt()
                val height = (0xffffffffL and packedSize).toInt()
                val placement = C.p(placeable, 16)
                return measureScope.B(width, height, jd.w_2.a, placement)
            }
            17 -> return drawCastAnimatedContent(p1, p2, p3)
            18 -> return drawSettingsScreen(p1, p2, p3)
            19 -> return drawDateLabel(p1, p2, p3)
            20 -> return buildIndicatorModifier(p1, p2, p3)
            21 -> return buildStateContent(p1, p2, p3)
            22 -> return onDragOffsetChanged(p1, p2, p3)
            else -> {
                // Default branch for every variant not listed above. It caches a navigation
                // callback keyed on the A6.h_2 in secondValue, draws with the P.B_2 in firstValue,
                // then calls y7.a_2.e with the labels More and more.
                val composer = p2 as Composer
                val composerImpl = composer as o_2
                composerImpl.U(-1796475173)
                val navigator = secondValue as A6.h_2
                val navigatorChanged = composerImpl.g(navigator)
                var onNavigateValue = composerImpl.I()
                if (navigatorChanged || onNavigateValue === empty) {
                    onNavigateValue = zf.a0_2(navigator, 1)
                    composerImpl.f0(onNavigateValue)
                }
                val onNavigate = onNavigateValue as xd.k_2
                composerImpl.q(false)
                Af.o_2.c(firstValue as P.B_2, onNavigate, composerImpl, 0)
                y7.a_2.e("More", "more", composerImpl, 54)
                return unit
            }
        }
    }
}
