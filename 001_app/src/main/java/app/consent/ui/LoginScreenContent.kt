/*
 * Renders one of six login and consent screen bodies from a single class, with kind choosing the
 * branch in invoke. The constructors pack their arguments into seven untyped slots, and each
 * branch casts those slots back to the types it expects. A slot holding the wrong type for its
 * kind therefore fails with a ClassCastException during composition. Branches read state from view
 * models or MutableState holders and wrap event callbacks in remembered adapters. They hand these
 * to a form or page composable, and the branches for kinds 2 to 4 and the fallback also start a
 * LaunchedEffect on the view model's effects.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.consent.ui

import C.b0_2
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.navigation.NavBackStackEntry as l
import T.x0_2
import androidx.compose.material3.SheetState as y0_2
import android.content.Context
import android.os.BaseBundle
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.auth.dialog.handlers.DialogAction
import app.auth.dialog.handlers.InputEffectHandler
import app.auth.dialogs.ConfirmDialog
import app.auth.dialogs.VerificationForm
import app.auth.events.EventForwarder
import app.screens2.EventSender as EventTextAction
import app.auth.events.PasswordEffectHandler
import app.otp.OtpCodeState as InputState
import app.otp.OtpCodeViewModel as InputViewModel
import app.auth.input.ui.LoginInput
import app.auth.navigation.AuthCallback
import app.auth.navigation.AuthNavigator
import app.auth.navigation.AuthResultListener
import app.login.PasswordState
import password.PasswordViewModel
import app.auth.password.ui.PasswordForm
import app.password.verify.VerificationState
import app.password.verify.VerificationViewModel
import app.auth.verification.effects.VerificationEffectHandler
import app.common.actions.EventAction
import app.common.compose.LoginErrorLog
import app.common.compose.ObserveViewModel
import app.common.compose.ScreenEffect
import app.common.dialogs.ShowLoginError
import app.common.events.EventConsumer
import app.common.flow.collectState
import app.common.input.StateEventAction
import app.common.navigation.BackAction
import app.common.state.StateToggle
import app.consent.ConsentScreen
import app.consent.sheet.ConsentSheetAction
import app.login.route.LoginRouteAction
import app.login.route.LoginRouteEffect
import app.login.screen.LoginEffectHandler
import app.login.screen.LoginEventAction
import app.login.screen.LoginForm
import app.login.screen.LoginPage
import app.subscription.SubscriptionNavigator
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.consent.ConsentUserResponse
import login.LoginViewModel
import java.io.Serializable
import kotlin.reflect.KFunction1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asStateFlow
import tv.app1001.android.R

// [kind] selects which screen body [invoke] renders; the other fields are interpreted per kind.
internal class LoginScreenContent private constructor(
    private val kind: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
    private val fourthArg: Any?,
    private val fifthArg: Any?,
    private val context: Any?,
    private val callbacks: Any?,
) {

    /**
     * Kind 0 form: the response, language, action text and both callbacks fill the first five
     * slots, the scope goes in context and the state in callbacks, matching the order the kind 0
     * branch casts them back in.
     */
    constructor(
        sheetState: y0_2,
        scope: CoroutineScope,
        consentUserResponse: ConsentUserResponse,
        currentLang: String,
        actionText: String,
        onAction: Function1<*, *>,
        onDismiss: Function1<*, *>,
    ) : this(0, consentUserResponse, currentLang, actionText, onAction, onDismiss, scope, sheetState)

    /**
     * Kind 4 form: the second AuthCallback is stored in context, after the two result callbacks,
     * and the branch reads it from there.
     */
    constructor(
        loginViewModel: LoginViewModel,
        onBack: Function0<*>,
        firstCallback: AuthCallback,
        secondCallback: AuthCallback,
        onFirstResult: Function1<*, *>,
        onSecondResult: Function1<*, *>,
        resultListener: AuthResultListener,
    ) : this(4, loginViewModel, onBack, firstCallback, onFirstResult, onSecondResult, secondCallback, resultListener)

    /**
     * General form for kinds 1, 2, 3 and any other value; the caller must order the slots exactly
     * as the chosen branch casts them, because nothing is checked before invoke runs.
     */
    constructor(
        firstArg: Any?,
        secondArg: Serializable?,
        thirdArg: Any?,
        fourthArg: Any?,
        fifthArg: Any?,
        context: Any?,
        callbacks: Function<*>?,
        kind: Int,
    ) : this(kind, firstArg, secondArg, thirdArg, fourthArg, fifthArg, context, callbacks)

    @Composable
    operator fun invoke(receiver: Any) {
        // Kinds 0 to 4 have their own branches, and every other value, negative ones included,
        // falls through to the verification branch.
        when (kind) {
            0 -> {
                val onAction = fourthArg as Function1<*, *>
                val actionText = thirdArg as String
                val scope = context as CoroutineScope
                val sheetState = callbacks as y0_2
                // The accept and close adapters are not remembered, so both are rebuilt on every
                // recomposition; the numbers 1 and 11 pass through unchanged.
                val onAccept = ConsentSheetAction(onAction, actionText, scope, sheetState, 1)
                val onDismiss = fifthArg as Function1<*, *>
                val onClose = b0_2(scope, 11, onDismiss, sheetState)
                val consentUserResponse = firstArg as ConsentUserResponse
                val currentLang = secondArg as String
                ConsentScreen(consentUserResponse, currentLang, onAccept, onClose)
            }
            1 -> {
                // Only this branch uses receiver, and it must be a navigation back stack entry.
                val navBackStackEntry = receiver as l
                val arguments: BaseBundle? = navBackStackEntry.arguments
                // A null bundle gives false and an empty asset id through the elvis fallbacks; a
                // missing key gives false from getBoolean and null, then empty, from getString.
                val proceedToSubscription = arguments?.getBoolean("proceed_to_subscription") ?: false
                val backToContentDetails = arguments?.getBoolean("back_to_content_details") ?: false
                val assetId = arguments?.getString("asset_id") ?: ""
                val routeEffect = remember(proceedToSubscription) {
                    LoginRouteEffect(proceedToSubscription, null)
                }
                // Keyed on Unit, this effect starts once when the branch enters composition; a new
                // routeEffect remembered after proceedToSubscription changes is not relaunched.
                LaunchedEffect(Unit, block = routeEffect)
                val primaryNavigator = secondArg as AuthNavigator
                // Both navigator actions are rebuilt when their navigator or any of the three
                // route arguments changes, and they differ only in the navigator and the trailing
                // 1 or 2.
                val primaryAction = remember(primaryNavigator, assetId, proceedToSubscription, backToContentDetails) {
                    x0_2(primaryNavigator, assetId, proceedToSubscription, backToContentDetails, 1)
                }
                val secondaryNavigator = thirdArg as AuthNavigator
                val secondaryAction = remember(secondaryNavigator, assetId, proceedToSubscription, backToContentDetails) {
                    x0_2(secondaryNavigator, assetId, proceedToSubscription, backToContentDetails, 2)
                }
                val subscriptionNavigator = fourthArg as SubscriptionNavigator
                val exitAction = remember(proceedToSubscription, subscriptionNavigator) {
                    LoginRouteAction(proceedToSubscription, subscriptionNavigator, 0)
                }
                val page = firstArg as Page
                // The second argument is null; the two AuthCallback values and the result listener
                // come from the fifth, context and callbacks slots.
                LoginPage(
                    page,
                    null,
                    primaryAction,
                    secondaryAction,
                    exitAction,
                    fifthArg as AuthCallback,
                    context as AuthCallback,
                    callbacks as AuthResultListener,
                )
                LoginErrorLog("Login", "login")
            }
            2 -> {
                val inputViewModel = firstArg as InputViewModel
                ObserveViewModel(inputViewModel)
                // Reading .value here subscribes this composition to these holders, so a change to
                // the input state or loading flag recomposes the branch.
                val state = (thirdArg as MutableState<InputState>).value
                val loading = (fourthArg as MutableState<Boolean>).value
                val onEvent = secondArg as KFunction1<*, Unit>
                // Both adapters are remembered per onEvent, so only a new event function rebuilds
                // them, and plain recompositions reuse the same instances.
                val onSubmit = remember(onEvent) {
                    EventAction(onEvent, 13)
                }
                val onInput = remember(onEvent) {
                    EventConsumer(onEvent, 13)
                }
                LoginInput(state, loading, onSubmit, onInput)
                val dialogVisible = fifthArg as MutableState<Boolean>
                val showDialog = dialogVisible.value
                // With no key, these toggles keep the first dialogVisible holder for as long as
                // this branch stays composed, even if a later instance passes another one.
                val onDialogDismiss = remember {
                    StateToggle(dialogVisible, 22)
                }
                val onDialogConfirm = remember {
                    StateToggle(dialogVisible, 23)
                }
                val context = context as Context
                // DialogAction is not remembered, so a new one is created on each recomposition.
                ConfirmDialog(showDialog, onDialogDismiss, onDialogConfirm, DialogAction(context, dialogVisible, 0))
                val onFinished = callbacks as Function0<*>
                // The effect restarts only when the view model's effects object changes identity.
                LaunchedEffect(inputViewModel.effects, InputEffectHandler(inputViewModel, onFinished, null))
            }
            3 -> {
                val passwordState = fourthArg as MutableState<PasswordState>
                // ScreenEffect and the form read the same state value within one composition.
                ScreenEffect(passwordState.value.screenData)
                val state = passwordState.value
                val loading = (fifthArg as MutableState<Boolean>).value
                val onEvent = firstArg as KFunction1<*, Unit>
                val onPasswordChanged = remember(onEvent) {
                    EventForwarder(onEvent, 0)
                }
                val text = secondArg as String
                // onSubmit and onForgotPassword share the event function and text and differ only
                // in the trailing 0 or 1, so a new text rebuilds both.
                val onSubmit = remember(onEvent, text) {
                    EventTextAction(onEvent, text, 0)
                }
                val onForgotPassword = remember(onEvent, text) {
                    EventTextAction(onEvent, text, 1)
                }
                PasswordForm(state, loading, onPasswordChanged, onSubmit, onForgotPassword)
                val passwordViewModel = thirdArg as PasswordViewModel
                val onFirstFinished = context as Function0<*>
                val onSecondFinished = callbacks as Function0<*>
                // The two finish callbacks come from context and callbacks, in that order.
                LaunchedEffect(
                    passwordViewModel.effects,
                    PasswordEffectHandler(passwordViewModel, onFirstFinished, onSecondFinished, null),
                )
            }
            4 -> {
                val loginViewModel = firstArg as LoginViewModel
                val uiState = collectState(loginViewModel.state)
                // loading is exposed read-only through asStateFlow before it is collected.
                val loadingState = collectState(loginViewModel.loading.asStateFlow())
                // A bound reference; Kotlin treats references to the same function on the same
                // view model as equal, so the remember calls keyed on it survive recomposition.
                val onEvent = loginViewModel::processEvent
                val localContext = LocalContext.current
                val onBack = secondArg as Function0<*>
                val onBackPressed = remember(onBack) {
                    BackAction(onBack, 16)
                }
                // While this branch is composed, system back presses go to onBackPressed instead
                // of the default back behaviour.
                BackHandler(onBack = onBackPressed)
                val resultListener = callbacks as AuthResultListener
                val onFirstResult = fourthArg as Function1<*, *>
                val onSecondResult = fifthArg as Function1<*, *>
                LaunchedEffect(
                    loginViewModel.effects,
                    LoginEffectHandler(loginViewModel, onFirstResult, onSecondResult, resultListener, null),
                )
                val state = uiState.value
                val loading = loadingState.value
                val onSubmit = remember(onEvent) {
                    LoginEventAction(onEvent, 0)
                }
                // Unlike its siblings, this adapter also keys on uiState and receives the state
                // holder itself rather than a copy of its value.
                val onInputChanged = remember(uiState, onEvent) {
                    StateEventAction(14, onEvent, uiState)
                }
                val onOptionSelected = remember(onEvent) {
                    EventForwarder(onEvent, 2)
                }
                LoginForm(
                    state,
                    loading,
                    onSubmit,
                    onInputChanged,
                    onOptionSelected,
                    thirdArg as AuthCallback,
                    context as AuthCallback,
                )
                // The error dialog exists only while loadingError is true; because dismissError is
                // remembered inside this if, leaving the error state drops it, and the next error
                // builds a new one.
                if (uiState.value.loadingError) {
                    val dismissError = remember(onEvent) {
                        LoginEventAction(onEvent, 1)
                    }
                    ShowLoginError(R.string.loginErrorTitle, R.string.loginErrorDescription, onDismiss = dismissError)
                }
            }
            else -> {
                // Mirrors kind 2 with the verification view model, form and effect handler; its
                // adapters use 25, 6, 25 and 26, and its DialogAction uses 1.
                val verificationViewModel = firstArg as VerificationViewModel
                ObserveViewModel(verificationViewModel)
                val state = (thirdArg as MutableState<VerificationState>).value
                val loading = (fourthArg as MutableState<Boolean>).value
                val onEvent = secondArg as KFunction1<*, Unit>
                val onSubmit = remember(onEvent) {
                    EventAction(onEvent, 25)
                }
                val onCodeChanged = remember(onEvent) {
                    EventForwarder(onEvent, 6)
                }
                VerificationForm(state, loading, onSubmit, onCodeChanged)
                val dialogVisible = fifthArg as MutableState<Boolean>
                val showDialog = dialogVisible.value
                val onDialogDismiss = remember {
                    StateToggle(dialogVisible, 25)
                }
                val onDialogConfirm = remember {
                    StateToggle(dialogVisible, 26)
                }
                val context = context as Context
                ConfirmDialog(showDialog, onDialogDismiss, onDialogConfirm, DialogAction(context, dialogVisible, 1))
                val onFinished = callbacks as Function0<*>
                LaunchedEffect(
                    verificationViewModel.effects,
                    VerificationEffectHandler(verificationViewModel, onFinished, null),
                )
            }
        }
    }
}
