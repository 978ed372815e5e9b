/*
 * Serves two roles through one set of untyped fields, and the constructor used decides what each
 * field holds. The request constructor fills them from an engine call, its body channel and a raw
 * request, and the RequestData overrides cast them back to give values, headers, input and a
 * parsed request line. The deep-link constructor fills them with a screen-state flow, a buffered
 * effect channel and a dialog-state flow, which the deep-link methods update as auth events
 * arrive. Each accessor casts to what the matching constructor stored, and a mismatched cast
 * throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.activation

import app.analytics.analyticsTracker

import app1001.common.domain.model.AuthState

import dialog.DialogState

import engine.EngineCall
import app.query.UrlQueryLambda as RequestInitializer

import events.DeepLinkEvent

import server.ConnectionPoint as ValueHolder

import io.ktor.http.Headers as HeaderValues
import io.ktor.http.Parameters as ParsedValues
import io.ktor.http.HttpMethod as RequestMethod

import io.ktor.utils.io.ByteReadChannel as H_2

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import datasource.AnalyticsDataSourceHelper as LocalAnalyticsDataSourceHelper

import io.ktor.http.cio.CIOHeaders as RawHeaders
import io.ktor.http.cio.Request as RawRequest

import requestdata.RequestData
import requestdata.RequestValues

import kotlinx.coroutines.CoroutineScope as ViewModelJobScope

import server.ServerCall

import usecase.AccountUseCase as AnalyticsSource

import uistate.ScreenUiState

import io.ktor.http.URLProtocol as Protocols

import io.ktor.util.pipeline.Pipeline as ValuesBuilder

class DeepLinkAuthCoordinator : RequestData {
    /**
     * Each field holds the first value in its name on a request-backed instance and the second on
     * a deep-link instance.
     */
    val callOrSource: Any
    val valuesOrHelper: Any
    val inputOrState: Any
    val headersOrState: Any
    val parsedOrEffectChannel: Any
    val requestLineOrEffects: Any
    val requestOrDialogState: Any
    val lazyOrDialogState: Any

    // Request-backed instance: wraps an incoming call, its body channel and its raw request.
    constructor(call: EngineCall, input: H_2, request: RawRequest) {
        callOrSource = call
        val application = call.application
        val caseInsensitive = application.settings.caseInsensitive
        val builder: ValuesBuilder<Any, ServerCall> = RequestValues(caseInsensitive)
        val from = application.defaultValues
        // Values start empty and then take the application defaults. check throws
        // IllegalStateException if the builder already has interceptors (interceptorsQuantity not
        // 0) before anything is copied.
        builder.phasesRaw.clear()
        check(builder.interceptorsQuantity == 0)
        builder.fastPathMerge(from)
        valuesOrHelper = builder
        inputOrState = input
        requestOrDialogState = request
        lazy(RequestInitializer(this, 0))
        val rawHeaders = request.headers
        headersOrState = RawHeaders(rawHeaders)
        // The two lazies built with RequestInitializer indexes 1 and 2 run only on first access,
        // for example through parsedValues().
        lazyOrDialogState = lazy(RequestInitializer(this, 1))
        parsedOrEffectChannel = lazy(RequestInitializer(this, 2))
        val version = request.version.toString()
        val uri = request.uri.toString()
        rawHeaders.get("Host")?.toString()
        val methodName = request.method.value
        // Tries GET, POST, PUT, PATCH, DELETE, HEAD and OPTIONS in turn with exact, case-sensitive
        // comparison. For example "PATCH" stops at the fourth test, while "get" or "PROPFIND"
        // falls through to a new RequestMethod with that name.
        var method = RequestMethod.Get
        if (methodName != method.value) {
            method = RequestMethod.Post
            if (methodName != method.value) {
                method = RequestMethod.Put
                if (methodName != method.value) {
                    method = RequestMethod.Patch
                    if (methodName != method.value) {
                        method = RequestMethod.Delete
                        if (methodName != method.value) {
                            method = RequestMethod.Head
                            if (methodName != method.value) {
                                method = RequestMethod.Options
                                if (methodName != method.value) {
                                    method = RequestMethod(methodName)
                                }
                            }
                        }
                    }
                }
            }
        }
        // requestLine() returns this holder, with version in first, URI in second and method in
        // third.
        val line = ValueHolder()
        line.first = version
        line.second = uri
        line.third = method
        Protocols.createOrDefault("http")
        requestLineOrEffects = line
    }

    // Deep-link instance: holds the screen state, the one-off effects and the dialog state.
    constructor(source: AnalyticsSource, localAnalyticsDataSourceHelper: LocalAnalyticsDataSourceHelper) {
        callOrSource = source
        valuesOrHelper = localAnalyticsDataSourceHelper
        // headersOrState exposes a read-only view of this same flow, so collectors see updates
        // made through inputOrState.
        val state = MutableStateFlow(ScreenUiState())
        inputOrState = state
        headersOrState = state.asStateFlow()
        // receiveAsFlow hands each effect to only one collector. The buffer lets trySend queue
        // effects while no collector is active; when it is full, trySend fails instead of
        // suspending.
        val effects = Channel<Any>(Channel.BUFFERED)
        parsedOrEffectChannel = effects
        requestLineOrEffects = effects.receiveAsFlow()
        val dialogState = MutableStateFlow(DialogState(false, false, false))
        requestOrDialogState = dialogState
        lazyOrDialogState = dialogState.asStateFlow()
    }

    /** The deep-link instance's screen state, the account it signs out and its analytics store. */
    val loginState: MutableStateFlow<ScreenUiState> get() = inputOrState as MutableStateFlow<ScreenUiState>
    val owner: AnalyticsSource get() = callOrSource as AnalyticsSource
    val headersBuilder: LocalAnalyticsDataSourceHelper get() = valuesOrHelper as LocalAnalyticsDataSourceHelper
    val effectChannel: Channel<Any> get() = parsedOrEffectChannel as Channel<Any>

    /**
     * Tracks the start event and clears the deep-link login flag before launching DeepLinkFlowJob
     * as a child of the caller's scope, so cancelling that scope cancels the job.
     */
    fun startDeepLinkFlow(scope: ViewModelJobScope, deepLinkUserId: String) {
        analyticsTracker().track(DeepLinkEvent(deepLinkUserId, 17))
        (inputOrState as MutableStateFlow<ScreenUiState>).update { it.copy(isDeepLinkLogin = false) }
        scope.launch(block = DeepLinkFlowJob(this, null))
    }

    /**
     * An empty deep-link id returns with no state change, effect or tracking. Unlike
     * onAuthStateChanged, this compares user ids only and never consults isLoggedIn().
     */
    fun onDeepLinkAuth(deepLinkUserId: String, authState: AuthState) {
        if (deepLinkUserId.isEmpty()) return

        val state = inputOrState as MutableStateFlow<ScreenUiState>
        if (authState.userId == deepLinkUserId) {
            // Already logged in as the deep-link user
            state.update { it.copy(pendingDeepLinkUserId = "") }
            (parsedOrEffectChannel as Channel<Any>).trySend(SameUserLoggedIn)
        } else {
            // Show the deep-link login
            state.update { it.copy(isDeepLinkLogin = true) }
            analyticsTracker().track(DeepLinkEvent(deepLinkUserId, 14))
        }
    }

    /**
     * The flag and the pending id are reset together in one atomic update.
     */
    fun clearDeepLinkUser(deepLinkUserId: String) {
        analyticsTracker().track(DeepLinkEvent(deepLinkUserId, 16))
        (inputOrState as MutableStateFlow<ScreenUiState>).update {
            it.copy(isDeepLinkLogin = false, pendingDeepLinkUserId = "")
        }
    }

    /**
     * For deep link "b": logged in as "a" shows the deep-link login and keeps "b" pending; logged
     * in as "b" clears the pending id and sends SameUserLoggedIn; logged out keeps "b" pending and
     * sends LoginRequired. Logged out with an empty id changes nothing.
     */
    fun onAuthStateChanged(deepLinkUserId: String, authState: AuthState) {
        val userId = authState.userId
        val state = inputOrState as MutableStateFlow<ScreenUiState>

        if (authState.isLoggedIn() && deepLinkUserId.isNotEmpty() && userId != deepLinkUserId) {
            // A different user is logged in
            state.update { it.copy(isDeepLinkLogin = true, pendingDeepLinkUserId = deepLinkUserId) }
            analyticsTracker().track(DeepLinkEvent(deepLinkUserId, 15))
            return
        }

        val effects = parsedOrEffectChannel as Channel<Any>
        when {
            // The exact deep-link user is logged in
            authState.isLoggedIn() && userId == deepLinkUserId -> {
                state.update { it.copy(pendingDeepLinkUserId = "") }
                effects.trySend(SameUserLoggedIn)
            }

            // Not logged in: keep the deep-link user and ask for a login
            !authState.isLoggedIn() && deepLinkUserId.isNotEmpty() -> {
                state.update { it.copy(pendingDeepLinkUserId = deepLinkUserId) }
                // A new LoginRequired is sent each time, while SameUserLoggedIn is one shared
                // value.
                effects.trySend(LoginRequired())
            }

            else -> {}
        }
    }

    /**
     * These overrides need a request-backed instance; on a deep-link instance their casts meet the
     * analytics and flow objects instead.
     */
    override fun values(): RequestValues = valuesOrHelper as RequestValues

    override fun call(): ServerCall = callOrSource as EngineCall

    override fun requestLine(): ValueHolder = requestLineOrEffects as ValueHolder

    /**
     * Reading value runs the index-2 initializer once; later calls reuse its result.
     */
    fun parsedValues(): ParsedValues = (parsedOrEffectChannel as Lazy<*>).value as ParsedValues

    override fun getHeaders(): HeaderValues = headersOrState as RawHeaders

    override fun input(): H_2 = inputOrState as H_2
}
