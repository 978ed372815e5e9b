/*
 * Builds the subscription package details screen with Jetpack Compose, along with three smaller
 * pieces: a bordered notice card, a two-column grid of package features, and a card describing
 * subscription validity. The screen takes SubscriptionPackageDetailsViewModel from the current
 * ViewModelStoreOwner and collects its uiState and the telecoms activation flow. It then shows
 * either a full-screen loader alone or the content, action dialog and service banner. User actions
 * go back into the view model's processEvent, wrapped in ProcessEventAction and ScreenCallbacks
 * objects. The three smaller functions compare their arguments against the bit flags in changed to
 * decide whether their body can be skipped, and every function, on each exit path, hands the
 * object returned by s() a restart object holding its own arguments.
 */
package app.subscription.ui

import C.o0_2
import C.q0_2
import T.k1_2
import T.p0_2
import W.T0_2
import app.feature.actions.AnalyticsEventAction
import app.feature.actions.ReceiverGAction
import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.WithAlignmentLineElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app1001.common.domain.model.isp.SubscriptionValidityState
import app1001.common.domain.model.telecoms.TelecomsActivationState
import banner.Banners
import callbacks.CardRestart
import callbacks.ClickCallbacks
import callbacks.ScreenCallbacks
import components.CommonComponents
import loading.Loaders
import theme.AppColorScheme
import theme.AppColors
import theme.Dimens
import theme.ThemeLocals
import tv.app1001.android.R
import w.D0_2

/**
 * Draws the details screen for one package from the view model found through the
 * ViewModelStoreOwner lookup, with subscriptionSource overriding the state's own value and
 * packageNameRes naming the package; receiverAction and analyticsAction are only passed on to the
 * content and its restart object.
 */
fun SubscriptionPackageDetailsScreen(
    viewModel: SubscriptionPackageDetailsViewModel?,
    telecomsActivationStateFlow: We.b0_2,
    subscriptionSource: String?,
    packageNameRes: Int,
    receiverAction: ReceiverGAction?,
    analyticsAction: AnalyticsEventAction?,
    composer: Composer?,
    changed: Int,
) {
    val composerImpl = composer as W.o_2
    composerImpl.W(-793721281)
    composerImpl.V(-550968255)
    // Fails with IllegalStateException when no ViewModelStoreOwner is available, so the lookup
    // that follows always has an owner to work with.
    val viewModelStoreOwner = i2.b_2.a(composerImpl)
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val creationExtras = mh.g_2.U(viewModelStoreOwner, composerImpl)
    composerImpl.V(564614654)
    val resolvedViewModel = A6.g_2.c0(
        SubscriptionPackageDetailsViewModel::class.java,
        viewModelStoreOwner,
        creationExtras,
        composerImpl
    )
    composerImpl.q(false)
    composerImpl.q(false)
    // The looked-up object is cast to SubscriptionPackageDetailsViewModel; any other type here
    // would throw ClassCastException before anything is drawn.
    val detailsViewModel = resolvedViewModel as SubscriptionPackageDetailsViewModel
    val viewState = Ja.h_2.u(detailsViewModel.uiState, composerImpl).value as SubscriptionPackageDetailsViewState
    // The caller's subscriptionSource replaces whatever the view model holds, so the source label
    // derived from state below always follows the argument, null included.
    val state = viewState.copy(subscriptionSource = subscriptionSource)
    // Kept as the state holder rather than a plain value, because its value is read twice: once
    // when seeding the remembered flow type and once as the argument handed to the flow type
    // effect.
    val telecomsActivationState = Ja.h_2.u(telecomsActivationStateFlow, composerImpl)
    val processEvent = detailsViewModel::processEvent
    val context = composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context
    val scrollState: D0_2 = nd.f_2.l(composerImpl)
    val subscriptionSourceLabel = w4.d_2.e(state.subscriptionSource, arrayOf<Any?>(), composerImpl)
    val packageNameText = w4.d_2.b(packageNameRes, arrayOf<Any?>(), composerImpl)
    // The plain name text and the R.string.packageName title built from it both go into the
    // content, so the content can show the name alone or formatted.
    val packageTitle = w4.d_2.d(R.string.packageName, arrayOf<Any?>(packageNameText), composerImpl)

    composerImpl.U(-1647318738)
    val localColors: T0_2 = ThemeLocals.LocalAppColors
    val colors = composerImpl.k(localColors) as AppColorScheme
    composerImpl.q(false)
    // Status and navigation bar colors are both the theme background, read separately from
    // LocalAppColors.
    val statusBarColor = colors.background
    composerImpl.U(-1647318738)
    val navigationColors = composerImpl.k(localColors) as AppColorScheme
    composerImpl.q(false)
    CommonComponents.SystemBarColors(
        null, statusBarColor, navigationColors.background, false, false, 0f, true,
        composerImpl, 1572864, 57
    )

    composerImpl.U(847027990)
    if (state.isLoading) {
        // While loading only the loader is shown
        Loaders.FullScreenLoader(false, composerImpl, 0, 1)
        composerImpl.q(false)
        // This early exit still gives the scope a PackageDetailsScreenRestart with the same
        // arguments and flag 0 before returning, since nothing after the loader runs on this path.
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = PackageDetailsScreenRestart(
                detailsViewModel, telecomsActivationStateFlow, subscriptionSource, packageNameRes,
                receiverAction, analyticsAction, changed, 0
            )
        }
        return
    }

    // The flow type is seeded only while the slot still holds the W.k_2.a marker, so later values
    // from the activation flow do not replace rememberedFlowType here; they reach it only through
    // the effect that follows.
    var flowTypeState = u.a_2.i(composerImpl, false, 847031203)
    val empty = W.k_2.a
    if (flowTypeState === empty) {
        flowTypeState = androidx.compose.runtime.b_2.j(
            (telecomsActivationState.value as TelecomsActivationState).flowType
        )
        composerImpl.f0(flowTypeState)
    }
    val rememberedFlowType = flowTypeState as W.W_2
    composerImpl.q(false)
    // The current flowType is passed first, together with a TelecomsFlowTypeEffect that holds the
    // view model, the remembered flow type and the live activation state, so the effect can
    // compare the stored value with the new one.
    W.b_2.f(
        composerImpl,
        (telecomsActivationState.value as TelecomsActivationState).flowType,
        TelecomsFlowTypeEffect(detailsViewModel, rememberedFlowType, telecomsActivationState, null)
    )
    // Hands the ON_RESUME lifecycle event over with ScreenCallbacks(3, state, detailsViewModel);
    // that callback captures this pass's state copy, including the overridden subscriptionSource.
    Ja.j_2.c(androidx.lifecycle.m_2.ON_RESUME, null, ScreenCallbacks(3, state, detailsViewModel), composerImpl, 6)

    val modifierCompanion = i0.p.a
    val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
    // The main content fills the screen and gets the scroll state, title texts, package items,
    // both actions and processEvent; the dialog and banner are composed after it and never pass
    // through it.
    z0.c_2.h(
        fillMaxSize, null, null, null, null, null, 0, false, null, null, 0f, 0L, 0L, 0L, 0L,
        e0.c_2.e(
            -858300195,
            composerImpl,
            PackageDetailsContent(
                scrollState, packageTitle, receiverAction, state, subscriptionSourceLabel,
                state.packageItems, packageNameText, analyticsAction, processEvent
            )
        ),
        composerImpl, 6, 196608, 32766
    )

    // The dismiss callback is built anew on each pass with the context. The confirm, cancel and
    // close callbacks below are instead taken from I() and rebuilt only when g reports a change
    // for processEvent or when the slot still holds the W.k_2.a marker.
    val dismissAction = ScreenCallbacks(4, processEvent, context)
    composerImpl.U(847251805)
    val confirmChanged = composerImpl.g(processEvent)
    var confirmCallback = composerImpl.I()
    if (confirmChanged || confirmCallback === empty) {
        // Index 1 is the confirm event; the cancel and close callbacks use indices 2 and 3, so
        // swapping these numbers swaps which event each button sends.
        confirmCallback = ProcessEventAction(processEvent, 1)
        composerImpl.f0(confirmCallback)
    }
    val confirmAction = confirmCallback as xd.a_2
    composerImpl.q(false)
    composerImpl.U(847259734)
    val cancelChanged = composerImpl.g(processEvent)
    var cancelCallback = composerImpl.I()
    if (cancelChanged || cancelCallback === empty) {
        cancelCallback = ProcessEventAction(processEvent, 2)
        composerImpl.f0(cancelCallback)
    }
    val cancelAction = cancelCallback as xd.a_2
    composerImpl.q(false)
    // dialogState alone decides what PackageActionDialog shows, and the three callbacks built
    // above are passed in a fixed order: dismiss, confirm, cancel.
    CommonComponents.PackageActionDialog(state.dialogState, dismissAction, confirmAction, cancelAction, composerImpl, 0)

    // Box holding the banner
    val boxPolicy: F0.O_2 = C.v_2.d(i0.c_2.b, false)
    // The banner node reuses the same fillMaxSize modifier as the content. Its measure policy,
    // locals, key hash and modifier are applied in that order, and the key hash only when O is set
    // or I() differs from compositeKey.
    val compositeKey = composerImpl.P
    val localMap = composerImpl.m()
    val boxModifier = i0.a_2.d(composerImpl, fillMaxSize)
    val constructor: xd.a_2 = H0.h_2.b
    composerImpl.Y()
    if (composerImpl.O) {
        composerImpl.l(constructor)
    } else {
        composerImpl.i0()
    }
    W.b_2.s(composerImpl, boxPolicy, H0.h_2.f)
    W.b_2.s(composerImpl, localMap, H0.h_2.e)
    val setCompositeKeyHash: H0.g_2 = H0.h_2.i
    if (composerImpl.O || composerImpl.I() != compositeKey) {
        u.a_2.p(compositeKey, composerImpl, compositeKey, setCompositeKeyHash)
    }
    W.b_2.s(composerImpl, boxModifier, H0.h_2.c)
    // The banner modifier starts from C.f_2.j on the plain Modifier and then adds the Dimens
    // horizontal and vertical padding.
    val bannerModifier = androidx.compose.foundation.layout.a_2.k(
        C.f_2.j(modifierCompanion),
        Dimens.horizontalPadding,
        Dimens.verticalPadding
    )
    composerImpl.U(727187524)
    val closeChanged = composerImpl.g(processEvent)
    var closeCallback = composerImpl.I()
    if (closeChanged || closeCallback === empty) {
        closeCallback = ProcessEventAction(processEvent, 3)
        composerImpl.f0(closeCallback)
    }
    val closeAction = closeCallback as xd.a_2
    composerImpl.q(false)
    // Whether the banner is visible and whether it can be closed both come from state; its close
    // action sends ProcessEventAction index 3.
    Banners.ServiceBanner(state.isBannerVisible, bannerModifier, state.isBannerClosable, closeAction, composerImpl, 0)
    composerImpl.q(true)
    val scope = composerImpl.s()
    if (scope != null) {
        // The normal exit passes flag 1 where the loading exit passed 0; all other restart
        // arguments are the same.
        scope.d = PackageDetailsScreenRestart(
            detailsViewModel, telecomsActivationStateFlow, subscriptionSource, packageNameRes,
            receiverAction, analyticsAction, changed, 1
        )
    }
}

/**
 * Draws a card with the surface color, Dimens.cardShape and a 1f AppColors.border stroke, whose
 * content is NoticeCardText showing text. Here changed comes first in the parameter list, ahead of
 * composer, modifier and text.
 */
fun menuShardButton(changed: Int, composer: Composer?, modifier: Modifier?, text: String?) {
    val composerImpl = composer as W.o_2
    composerImpl.W(254289929)
    // Bits 0xe of changed carry the modifier slot. When the caller leaves them at zero,
    // g(modifier) picks 4 or 2. Bits 0x70 do the same for text with 32 or 16.
    val modifierDirty = if ((changed and 0xe) == 0) {
        (if (composerImpl.g(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    val dirty = if ((changed and 0x70) == 0) {
        modifierDirty or (if (composerImpl.g(text)) 32 else 16)
    } else {
        modifierDirty
    }
    // 0x5b keeps bits 1, 2, 8, 16 and 64, so the result is 18 only when modifier scored 2 and text
    // scored 16. For example, changed 0 with both g calls false gives dirty 18, and if y() also
    // holds, the body is skipped.
    if ((dirty and 0x5b) == 18 && composerImpl.y()) {
        composerImpl.O()
    } else {
        // Only the surface color is given to the card colors; the remaining color argument stays
        // 0L and flag 14 is passed.
        val cardColors: T.n_2 = p0_2.g(AppColors.surface, 0L, composerImpl, 14)
        // Only the modifier bits of dirty are forwarded, with 0x30000 added; text reaches the card
        // only through the NoticeCardText lambda.
        p0_2.b(
            modifier,
            Dimens.cardShape,
            cardColors,
            null,
            n.d_2.a(1f, AppColors.border),
            e0.c_2.e(-630486441, composerImpl, NoticeCardText(text, 0)),
            composerImpl,
            dirty and 0xe or 0x30000,
            8
        )
    }
    val scope = composerImpl.s()
    if (scope != null) {
        // Runs after both branches, and the restart object holds the caller's original changed
        // value rather than dirty.
        scope.d = CardRestart(modifier, text, changed, 1)
    }
}

/**
 * Lays out PackageFeatureItem entries in rows of two. Each entry shows a 48-size icon loaded from
 * iconUrl with 8 rounded corners and a border, followed by its title. An empty list draws nothing
 * but still gives the scope a FeatureGridRestart with flag 0.
 */
fun TwoColumnItemGrid(list: List<PackageFeatureItem>, composer: Composer?, changed: Int) {
    val composerImpl = composer as W.o_2
    composerImpl.W(1589143854)
    if (list.isEmpty()) {
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = FeatureGridRestart(list, changed, 0)
        }
    } else {
        // Two items per row
        val rowCount = (list.size + 1) / 2
        val modifierCompanion = i0.p.a
        val spacing = 16f
        val columnModifier = androidx.compose.foundation.layout.a_2.l(modifierCompanion, 0f, spacing, 1)
        // The outer column and every row use C.o_2.g(16f) as their arrangement, while the inside
        // of each item uses 12f.
        val columnArrangement: C.j_2 = C.o_2.g(spacing)
        val start: i0.h_2 = i0.c_2.m
        val columnPolicy: C.D_2 = C.C_2.a(columnArrangement, start, composerImpl, 6)
        val columnKey = composerImpl.P
        val columnLocalMap = composerImpl.m()
        val columnNodeModifier = i0.a_2.d(composerImpl, columnModifier)
        val columnConstructor: xd.a_2 = H0.h_2.b
        composerImpl.Y()
        if (composerImpl.O) {
            composerImpl.l(columnConstructor)
        } else {
            composerImpl.i0()
        }
        W.b_2.s(composerImpl, columnPolicy, H0.h_2.f)
        W.b_2.s(composerImpl, columnLocalMap, H0.h_2.e)
        val columnKeyHash: H0.g_2 = H0.h_2.i
        if (composerImpl.O || composerImpl.I() != columnKey) {
            u.a_2.p(columnKey, composerImpl, columnKey, columnKeyHash)
        }
        W.b_2.s(composerImpl, columnNodeModifier, H0.h_2.c)
        composerImpl.U(1654863366)
        // Each row opens its own node with the full-width modifier and the same node setup
        // sequence as the column: policy, locals, key hash, modifier.
        for (rowIndex in 0 until rowCount) {
            val rowArrangement: C.j_2 = C.o_2.g(spacing)
            val rowModifier = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1f)
            val rowPolicy: o0_2 = C.m0_2.a(rowArrangement, i0.c_2.j, composerImpl, 6)
            val rowKey = composerImpl.P
            val rowLocalMap = composerImpl.m()
            val rowNodeModifier = i0.a_2.d(composerImpl, rowModifier)
            val rowConstructor: xd.a_2 = H0.h_2.b
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(rowConstructor)
            } else {
                composerImpl.i0()
            }
            W.b_2.s(composerImpl, rowPolicy, H0.h_2.f)
            W.b_2.s(composerImpl, rowLocalMap, H0.h_2.e)
            val rowKeyHash: H0.g_2 = H0.h_2.i
            if (composerImpl.O || composerImpl.I() != rowKey) {
                u.a_2.p(rowKey, composerImpl, rowKey, rowKeyHash)
            }
            W.b_2.s(composerImpl, rowNodeModifier, H0.h_2.c)
            val rowScope: q0_2 = q0_2.a
            composerImpl.U(-321590685)
            for (columnIndex in 0 until 2) {
                // Row-major index: row 2, column 1 gives 5. With 5 items that index is out of
                // range, so the else branch fills the slot.
                val itemIndex = rowIndex * 2 + columnIndex
                if (itemIndex < list.size) {
                    composerImpl.U(-1379229174)
                    val item = list[itemIndex]
                    val itemArrangement: C.j_2 = C.o_2.g(12f)
                    // Built with the same C.p0_2.a(rowScope, modifierCompanion, 1f) call as the
                    // filler in the else branch; changing one without the other breaks the equal
                    // split the filler relies on.
                    val itemModifier = C.p0_2.a(rowScope, modifierCompanion, 1f)
                    val itemPolicy: C.D_2 = C.C_2.a(itemArrangement, start, composerImpl, 54)
                    val itemKey = composerImpl.P
                    val itemLocalMap = composerImpl.m()
                    val itemNodeModifier = i0.a_2.d(composerImpl, itemModifier)
                    val itemConstructor: xd.a_2 = H0.h_2.b
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.l(itemConstructor)
                    } else {
                        composerImpl.i0()
                    }
                    W.b_2.s(composerImpl, itemPolicy, H0.h_2.f)
                    W.b_2.s(composerImpl, itemLocalMap, H0.h_2.e)
                    val itemKeyHash: H0.g_2 = H0.h_2.i
                    if (composerImpl.O || composerImpl.I() != itemKey) {
                        u.a_2.p(itemKey, composerImpl, itemKey, itemKeyHash)
                    }
                    W.b_2.s(composerImpl, itemNodeModifier, H0.h_2.c)
                    val iconUrl: String = item.iconUrl
                    val iconSize = androidx.compose.foundation.layout.c_2.k(modifierCompanion, 48f)
                    val corner = 8f
                    val iconModifier = md.a_2.g(
                        u6.a_2.r(iconSize, K.g_2.a(corner)),
                        1f,
                        AppColors.border,
                        K.g_2.a(corner)
                    )
                    // The image call receives iconUrl, item.title and the bordered icon modifier,
                    // with every other argument left at its default value.
                    j4.a_2.a(
                        iconUrl, item.title, iconModifier, null, null, null, null, null, 0f, null, 0, null,
                        composerImpl, 0, 0, 4088
                    )
                    // The title goes through w4.d_2.e with no format arguments, like the source
                    // label on the screen, and is drawn at font size 12 with d1.k_2(5) at full
                    // width.
                    val title = w4.d_2.e(item.title, arrayOf<Any?>(), composerImpl)
                    val fontSize = eb.a_2.H(12)
                    val white = p0.s_2.f
                    val textStyle = S0.L_2(white, fontSize, null, 0L, null, 0, 0, 0L, null, 16777212)
                    k1_2.a(
                        title, androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1f), 0L, 0L, null, null,
                        null, 0L, null, d1.k_2(5), 0L, 0, false, 0, 0, null, textStyle, composerImpl, 48, 0, 65020
                    )
                    // Each node opened with Y() is matched by a q(true): here for the item, after
                    // the column loop for the row, and after the row loop for the outer column.
                    composerImpl.q(true)
                    composerImpl.q(false)
                } else {
                    // Keeps the last odd item at half width
                    composerImpl.U(-1378093303)
                    C.f_2.b(composerImpl, C.p0_2.a(rowScope, modifierCompanion, 1f))
                    composerImpl.q(false)
                }
            }
            composerImpl.q(false)
            composerImpl.q(true)
        }
        composerImpl.q(false)
        // Only the non-empty path reaches this point, so the FeatureGridRestart that follows
        // carries flag 1, where the empty path used 0.
        composerImpl.q(true)
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = FeatureGridRestart(list, changed, 1)
        }
    }
}

/**
 * Shows one status card: a title, a warning icon beside it when needed, an extra valid-until line
 * for ExpiringSoon, and a description. isRenewalRequired outranks state in every choice, so a
 * Hidden state with renewal required still shows the renewal card.
 */
fun SubscriptionValidityCard(
    state: SubscriptionValidityState?,
    packageName: String?,
    validUntilDate: String?,
    hoursRemaining: Long,
    renewalDate: String?,
    isRenewalRequired: Boolean,
    analyticsAction: AnalyticsEventAction?,
    composer: Composer?,
    changed: Int,
) {
    val composerImpl = composer as W.o_2
    composerImpl.W(175681072)
    // Seven slots, in parameter order, each score a low or high value when the caller leaves their
    // bits at zero: 2 or 4, 16 or 32, 128 or 256, 1024 or 2048, 8192 or 16384, 65536 or 131072,
    // 524288 or 1048576. The hoursRemaining slot is checked with f, isRenewalRequired with h and
    // analyticsAction with i.
    var dirty = if ((changed and 0xe) == 0) {
        (if (composerImpl.g(state)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.g(packageName)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.g(validUntilDate)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composerImpl.f(hoursRemaining)) 2048 else 1024)
    }
    if ((0xe000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.g(renewalDate)) 16384 else 8192)
    }
    if ((0x70000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.h(isRenewalRequired)) 131072 else 65536)
    }
    if ((changed and 0x380000) == 0) {
        dirty = dirty or (if (composerImpl.i(analyticsAction)) 1048576 else 524288)
    }
    // 599186 is the sum of the seven low values, so the body is skipped only when every slot
    // scored low under the 0x2db6db mask and y() holds.
    if ((0x2db6db and dirty) == 599186 && composerImpl.y()) {
        composerImpl.O()
    } else {
        // Hidden without a required renewal draws nothing, but still gives the scope a
        // ValidityCardRestart with flag 0 before returning.
        if (state == SubscriptionValidityState.Hidden && !isRenewalRequired) {
            val scope = composerImpl.s()
            if (scope != null) {
                scope.d = ValidityCardRestart(
                    state, packageName, validUntilDate, hoursRemaining, renewalDate, isRenewalRequired,
                    analyticsAction, changed, 0
                )
            }
            return
        }
        // Renewal, ExpiringSoon and Canceled get the warning icon. ValidUntil, null and any other
        // state get none, which sends the title into the plain branch below.
        val iconRes: Int? = when {
            isRenewalRequired -> R.drawable.warning_icon
            state == SubscriptionValidityState.ExpiringSoon -> R.drawable.warning_icon
            state == SubscriptionValidityState.Canceled -> R.drawable.warning_icon
            else -> null
        }
        // ExpiringSoon fills packageExpiringWithin72hrs with hoursRemaining as a Long, so 5
        // formats that string with 5. A state matched by no branch, null included, yields an empty
        // title.
        val title: String = when {
            isRenewalRequired -> {
                composerImpl.U(1247192228)
                val text = w4.d_2.c(R.string.subscriptionShouldBeRenewedTitle, composerImpl, 0)
                composerImpl.q(false)
                text
            }
            state == SubscriptionValidityState.ExpiringSoon -> {
                composerImpl.U(1247196439)
                val text = w4.d_2.d(R.string.packageExpiringWithin72hrs, arrayOf<Any?>(hoursRemaining), composerImpl)
                composerImpl.q(false)
                text
            }
            state == SubscriptionValidityState.ValidUntil -> {
                composerImpl.U(1247202142)
                val text = w4.d_2.d(R.string.validUntilDate, arrayOf<Any?>(validUntilDate), composerImpl)
                composerImpl.q(false)
                text
            }
            state == SubscriptionValidityState.Canceled -> {
                composerImpl.U(1247205979)
                val text = w4.d_2.c(R.string.cancelSubscriptionTitle, composerImpl, 0)
                composerImpl.q(false)
                text
            }
            else -> {
                composerImpl.U(8747544)
                composerImpl.q(false)
                ""
            }
        }
        // Arguments must match each string's placeholders: ExpiringSoon passes packageName,
        // hoursRemaining and renewalDate in that order, ValidUntil passes renewalDate, and
        // Canceled passes validUntilDate.
        val description: String = when {
            isRenewalRequired -> {
                composerImpl.U(1247210707)
                val text = w4.d_2.d(
                    R.string.subscriptionShouldBeRenewedDescription,
                    arrayOf<Any?>(renewalDate),
                    composerImpl
                )
                composerImpl.q(false)
                text
            }
            state == SubscriptionValidityState.ExpiringSoon -> {
                composerImpl.U(1247215427)
                val text = w4.d_2.d(
                    R.string.packageExpiringSoonNoticeText,
                    arrayOf<Any?>(packageName, hoursRemaining, renewalDate),
                    composerImpl
                )
                composerImpl.q(false)
                text
            }
            state == SubscriptionValidityState.ValidUntil -> {
                composerImpl.U(1247222536)
                val text = w4.d_2.d(R.string.subscriptionRenewalNotice, arrayOf<Any?>(renewalDate), composerImpl)
                composerImpl.q(false)
                text
            }
            state == SubscriptionValidityState.Canceled -> {
                composerImpl.U(1247227718)
                val text = w4.d_2.d(R.string.cancelSubscriptionNote, arrayOf<Any?>(validUntilDate), composerImpl)
                composerImpl.q(false)
                text
            }
            else -> {
                composerImpl.U(9433016)
                composerImpl.q(false)
                ""
            }
        }
        val modifierCompanion = i0.p.a
        val fullWidth = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1f)
        val spacing = 8f
        val paddedModifier = androidx.compose.foundation.layout.a_2.l(fullWidth, 0f, spacing, 1)
        val background = AppColors.surface
        val corner = 16f
        // The card starts from the full-width, padded modifier, then gets the surface background
        // with 16 rounded corners, then a 1f border in AppColors.border with the same corners.
        val cardModifier = md.a_2.g(
            androidx.compose.foundation.a_2.b(paddedModifier, background, K.g_2.a(corner)),
            1f,
            AppColors.border,
            K.g_2.a(corner)
        )
        composerImpl.U(1247239577)
        val clickModifier: Modifier
        if (isRenewalRequired) {
            // The card is clickable only when the subscription has to be renewed
            composerImpl.U(1247241768)
            // True only when this pass put 1048576 into the analyticsAction slot, meaning
            // i(analyticsAction) returned true; if the caller supplied bits for that slot, those
            // bits decide instead.
            val actionChanged = (0x380000 and dirty) == 1048576
            var clickCallback = composerImpl.I()
            if (actionChanged || clickCallback === W.k_2.a) {
                // ClickCallbacks gets analyticsAction and index 7, and the object from I() is
                // reused until actionChanged is true or the slot still holds the marker.
                clickCallback = ClickCallbacks(analyticsAction, 7)
                composerImpl.f0(clickCallback)
            }
            val onClick = clickCallback as xd.a_2
            composerImpl.q(false)
            clickModifier = androidx.compose.foundation.a_2.e(modifierCompanion, false, null, onClick, 7)
        } else {
            clickModifier = modifierCompanion
        }
        composerImpl.q(false)
        // contentModifier chains cardModifier, then clickModifier, then a_2.j with the corner
        // value 16f, so the click modifier sits inside the border and background.
        val contentModifier = androidx.compose.foundation.layout.a_2.j(cardModifier.then(clickModifier), corner)
        val columnPolicy: C.D_2 = C.C_2.a(C.o_2.g(spacing), i0.c_2.m, composerImpl, 6)
        val columnKey = composerImpl.P
        val columnLocalMap = composerImpl.m()
        val columnNodeModifier = i0.a_2.d(composerImpl, contentModifier)
        val constructor: xd.a_2 = H0.h_2.b
        composerImpl.Y()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.i0()
        }
        val setMeasurePolicy: H0.g_2 = H0.h_2.f
        W.b_2.s(composerImpl, columnPolicy, setMeasurePolicy)
        val setLocalMap: H0.g_2 = H0.h_2.e
        W.b_2.s(composerImpl, columnLocalMap, setLocalMap)
        val setCompositeKeyHash: H0.g_2 = H0.h_2.i
        if (composerImpl.O || composerImpl.I() != columnKey) {
            u.a_2.p(columnKey, composerImpl, columnKey, setCompositeKeyHash)
        }
        val setModifier: H0.g_2 = H0.h_2.c
        W.b_2.s(composerImpl, columnNodeModifier, setModifier)
        // With an icon, the icon and title share a row: the icon is 20 in size, tinted with
        // p0.s_2.j and aligned on firstBaseline, and the title uses AppColors.warning with weight
        // W0.z_2.k. Without an icon, the title stands alone in AppColors.textPrimary with
        // W0.z_2.d.
        if (iconRes != null) {
            composerImpl.U(-910402433)
            val centerVertically: i0.i_2 = i0.c_2.k
            val rowPolicy: o0_2 = C.m0_2.a(C.o_2.g(4f), centerVertically, composerImpl, 54)
            val rowKey = composerImpl.P
            val rowLocalMap = composerImpl.m()
            val rowNodeModifier = i0.a_2.d(composerImpl, modifierCompanion)
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(constructor)
            } else {
                composerImpl.i0()
            }
            W.b_2.s(composerImpl, rowPolicy, setMeasurePolicy)
            W.b_2.s(composerImpl, rowLocalMap, setLocalMap)
            if (composerImpl.O || composerImpl.I() != rowKey) {
                u.a_2.p(rowKey, composerImpl, rowKey, setCompositeKeyHash)
            }
            W.b_2.s(composerImpl, rowNodeModifier, setModifier)
            val painter: u0.a_2 = A6.g_2.O(iconRes, composerImpl, 0)
            val iconTint = p0.s_2.j
            val iconSize = androidx.compose.foundation.layout.c_2.k(modifierCompanion, 20f)
            val firstBaseline: F0.n_2 = F0.c_2.a
            T.F_2.a(
                painter, null, iconSize.then(WithAlignmentLineElement(firstBaseline)), iconTint,
                composerImpl, 3128, 0
            )
            val warningColor = AppColors.warning
            val titleWeight: W0.z_2 = W0.z_2.k
            k1_2.a(
                title, null, warningColor, eb.a_2.H(16), null, titleWeight, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composerImpl, 199680, 0, 131026
            )
            composerImpl.q(true)
            composerImpl.q(false)
        } else {
            composerImpl.U(-909716093)
            val titleColor = AppColors.textPrimary
            val titleWeight: W0.z_2 = W0.z_2.d
            k1_2.a(
                title, null, titleColor, eb.a_2.H(16), null, titleWeight, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composerImpl, 199680, 0, 131026
            )
            composerImpl.q(false)
        }
        composerImpl.U(-583528528)
        // Only ExpiringSoon adds the validUntilDate line under the title, at size 14 in the
        // theme's textSecondary; ValidUntil already puts validUntilDate into its title.
        if (state == SubscriptionValidityState.ExpiringSoon) {
            val validUntilText = w4.d_2.d(R.string.validUntilDate, arrayOf<Any?>(validUntilDate), composerImpl)
            val fontSize = eb.a_2.H(14)
            composerImpl.U(-1647318738)
            val colors = composerImpl.k(ThemeLocals.LocalAppColors) as AppColorScheme
            composerImpl.q(false)
            val textColor = colors.textSecondary
            val textWeight: W0.z_2 = W0.z_2.d
            k1_2.a(
                validUntilText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                S0.L_2(textColor, fontSize, textWeight, 0L, null, 0, 0, 0L, null, 16777208),
                composerImpl, 0, 0, 65534
            )
        }
        composerImpl.q(false)
        // The description is always drawn last, even when it is an empty string, at size 14 with
        // p0.s_2.b(0.8f, p0.s_2.f) as its color.
        k1_2.a(
            description, null, p0.s_2.b(0.8f, p0.s_2.f), eb.a_2.H(14), null, null, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, composerImpl, 3456, 0, 131058
        )
        composerImpl.q(true)
    }
    val scope = composerImpl.s()
    if (scope != null) {
        // The full path passes flag 1, where the Hidden early exit passed 0; the skipped path also
        // reaches this point with flag 1.
        scope.d = ValidityCardRestart(
            state, packageName, validUntilDate, hoursRemaining, renewalDate, isRenewalRequired,
            analyticsAction, changed, 1
        )
    }
}
