package app.util3

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.bitmovin.player.api.event.PlayerWarningCode
import requestdata.RequestData
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.compose.rememberNavController
import cast.CastDelegate
import coil.ImageLoader
import kotlinx.coroutines.flow.MutableStateFlow
import theme.AppColors
import theme.AppTheme
import theme.AppTypography
import app1001.common.domain.model.device.AppInfo
import app.main.MainViewModel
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
        contentArgs: ImageLoader?,
        castDelegate: CastDelegate,
        intentStateFlow: MutableStateFlow<Intent?>,
        firstAction: ActivityAction?,
        secondAction: ActivityAction?,
        onReload: (() -> Unit)?,
        // app.dispatch3.DispatchLambda, a merged lambda that can't be built (README), is passed
        // here only as the zero-argument function it is.
        dispatch: (() -> Any?)?,
        playerEvents: ((String?) -> Unit)?,
        eventHandler: PlaybackEventHandler?,
    ) {
        val navController = rememberNavController()
        val appStateFlow = viewModel.appStateFlow.collectAsState()
        val uiState = viewModel.uiState.collectAsState()
        val showOverlay = viewModel.showOverlay.collectAsState()
        val onEvent = viewModel::processEvent
        val locations = rememberSaveable { mutableStateOf(false) }

        val navigator = MainNavigator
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

        val theme = AppColors.Dark
        val styleHolder = AppTypography
        // This is an exact string match on "ar". Any other code, including a longer regional tag,
        // gets AppTypography.default.
        val localeCode = appStateFlow.value.localeCode
        // Arabic gets its own style set
        (styleHolder.current as MutableState<Any?>).value = if (localeCode == "ar") AppTypography.arabic else AppTypography.default

        AppTheme(
            theme,
            styleHolder.current,
        ) {
            AppContentLambda(
                contentArgs, appStateFlow, viewModel, navController, castDelegate, onEvent, locations, intentStateFlow, firstAction, secondAction, uiState
            )()
        }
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
