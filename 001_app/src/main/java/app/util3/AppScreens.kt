package app.util3

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.bitmovin.player.api.event.PlayerWarningCode
import requestdata.RequestData
import W.F0_2
import We.Z_2
import androidx.compose.runtime.Composable
import app1001.common.domain.model.device.AppInfo
import app.main.MainViewModel
import app.dispatch3.DispatchLambda
import app.di.ActivityAction
import app.ui.lambdas.ActionLambda
import app.navigation2.MainNavigator
import player.PlaybackEventHandler
import com.bitmovin.player.api.event.PlayerEvent.Warning as PlayerWarningEvent
import player.cast.session.CastEventAdapter
import app.ui.compose.AppContentLambda
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl as h_2
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl as k_2

object AppScreens {

    @Composable
    fun MainScreen(
        appInfo: AppInfo,
        viewModel: MainViewModel,
        contentArgs: E5.o_2?,
        castDelegate: Gg.c_2,
        intentStateFlow: Z_2,
        firstAction: ActivityAction?,
        secondAction: ActivityAction?,
        onReload: Eb.i_2?,
        dispatch: DispatchLambda?,
        playerEvents: W0.p?,
        eventHandler: PlaybackEventHandler?,
    ) {
        val navController = Ma.i_2.U()
        val appStateFlow = Ja.h_2.u(viewModel.appStateFlow)
        val uiState = Ja.h_2.u(viewModel.uiState)
        val showOverlay = Ja.h_2.u(viewModel.showOverlay)
        val onEvent = viewModel::processEvent
        val locations = Ja.j_2.E(arrayOf<Any>(), null, uf.i_2.g)

        val navigator = MainNavigator.instance
        navigator.HandleConfiguration(showOverlay.value, viewModel::reloadConfiguration)
        navigator.HandleIspEffects(viewModel.ispEffects, dispatch, playerEvents)
        navigator.HandlePremium(viewModel.premiumFlow, eventHandler)
        navigator.MainContent(
            navController,
            appStateFlow.value,
            locations.value,
            appInfo,
            onReload,
            ActionLambda(12, onEvent, appInfo)
        )

        val theme = Pg.m_2.a
        val styleHolder = Pg.n_2.c
        // This is an exact string match on "ar". Any other code, including a longer regional tag,
        // gets Pg.n_2.a.
        val localeCode = appStateFlow.value.a
        // Arabic gets its own style set
        (styleHolder.a as F0_2).value = if (localeCode == "ar") Pg.n_2.b else Pg.n_2.a

        Pg.m_2.a(
            theme,
            styleHolder,
            AppContentLambda(
                contentArgs, appStateFlow, viewModel, navController, castDelegate, onEvent, locations, intentStateFlow, firstAction, secondAction, uiState
            )
        )
    }

    @Composable
    fun ProvideLocalizedLayoutDirection(localization: x4.b_2, content: @Composable () -> Unit) {
        val localizedValue = LocalContext provides localization.b
        // Ordinal 0 maps to Ltr and 1 to Rtl. Any other ordinal throws NoWhenBranchMatchedException,
        // so each new enum constant needs its own branch here.
        val dir = when (localization.a.ordinal) {
            0 -> LayoutDirection.Ltr
            1 -> LayoutDirection.Rtl
            else -> throw NoWhenBranchMatchedException()
        }
        CompositionLocalProvider(*arrayOf(localizedValue, LocalLayoutDirection provides dir), content = content)
    }

    /**
     * The error code appears only in the message text. The event category is RemotePlaybackFailed
     * whatever the code is.
     */
    fun sendCastError(castSession: CastEventAdapter, errorCode: Int) {
        val event = PlayerWarningEvent(
            PlayerWarningCode.RemotePlaybackFailed,
            "The cast session ended with an error code: $errorCode See https://developers.google.com/android/reference/com/google/android/gms/cast/CastStatusCodes for details."
        )
        castSession.invoke(event)
    }

    /**
     * Reading the URI throws if the request line was never read, so this never returns null.
     */
    fun getUrl(request: RequestData): String {
        val parsed = request.requestLine()
        return parsed.second
    }

    fun getHeader(request: RequestData, name: String): String? {
        return request.getHeaders().get(name)
    }

    fun getUrlWithoutQuery(request: RequestData): String {
        val parsed = request.requestLine()
        return parsed.second.substringBefore('?')
    }

    /**
     * The block runs on fresh options while they are unlocked. They are locked only after the
     * block returns. If the block throws, no h_2 is built.
     */
    fun buildConfig(block: (k_2) -> Any?): h_2 {
        val options = k_2()
        block(options)
        // Options are locked once configured
        options.lock()
        return h_2(options)
    }
}
