package app.util3

import I0.A0_2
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
import player.PlayerWarningEvent
import player.cast.session.CastEventAdapter
import app.ui.compose.AppContentLambda
import app.util3.h_2
import app.util3.k_2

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
        val localizedValue = w4.d_2.d.a(localization.b)
        // Ordinal 0 maps to Ltr and 1 to Rtl. Any other ordinal throws H9.a_2, so each new enum
        // constant needs its own branch here.
        val dir = when (localization.a.ordinal) {
            0 -> f1.m_2.Ltr
            1 -> f1.m_2.Rtl
            else -> throw H9.a_2()
        }
        W.b_2.b(arrayOf(localizedValue, A0_2.n.a(dir)), content)
    }

    /**
     * The error code appears only in the message text. The event category is RemotePlaybackFailed
     * whatever the code is.
     */
    fun sendCastError(castSession: CastEventAdapter, errorCode: Int) {
        val event = PlayerWarningEvent(
            C7.l.RemotePlaybackFailed,
            "The cast session ended with an error code: $errorCode See https://developers.google.com/android/reference/com/google/android/gms/cast/CastStatusCodes for details."
        )
        castSession.onWarning(event)
    }

    /**
     * The cast throws if parsed.b is null or not a String, so this never returns null.
     */
    fun getUrl(request: xc.b_2): String {
        val parsed = wc.b_2.a(request)
        return parsed.b as String
    }

    fun getHeader(request: xc.b_2, name: String): String? {
        return request.getHeaders().get(name)
    }

    fun getUrlWithoutQuery(request: xc.b_2): String {
        val parsed = wc.b_2.a(request)
        return Oe.p.Q0(parsed.b as String, '?')
    }

    /**
     * The block runs on a fresh k_2 while options.a is still false. The flag is set only after the
     * block returns. If the block throws, no h_2 is built.
     */
    fun buildConfig(block: (k_2) -> Any?): h_2 {
        val options = k_2()
        block(options)
        // Options are locked once configured
        options.a = true
        return h_2(options)
    }
}
