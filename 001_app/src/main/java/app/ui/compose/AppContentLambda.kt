package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import app.actions.NavigationAction
import app.appearance.AppearanceState
import app.callbacks.AppCallbacks
import app.content.MainContentLambda
import app.coroutine.PlayerScreen
import app.environment.EnvironmentBadge
import app.navigation.NavigationHost
import app.session.SessionManager
import app.settings.AppSettings
import app.state.MainUiState
import app.state.NavigatorState
import app.system.SystemBarsEffect
import theme.AppColors
import theme.LocalAppColors
import app.theme.LocalNavigationHost
import app1001.common.domain.model.login.App1001CustomEnv
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Mode 0 renders [PlayerScreen]; mode 1 sets the system bar colors and provides the
 * navigation host to the main content.
 */
class AppContentLambda private constructor(
  private val mode: Int,
  private val state: Any?,
  private val viewModel: MutableState<*>,
  private val navigator: Any?,
  private val callbacks: Any?,
  private val settings: Any?,
  private val session: Function<*>,
  private val uiState: MutableState<*>,
  private val theme: Any?,
  private val onBack: () -> Any?,
  private val onRetry: Function<*>,
  private val loading: Any?,
) : (Composer, Int) -> Unit {

  /**
   * Mode 1. The typed arguments are stored untyped and cast back in invoke, so these types must
   * match the casts there.
   */
  constructor(
    state: NavigationHost,
    viewModel: MutableState<*>,
    navigator: NavigatorState,
    callbacks: AppCallbacks,
    settings: AppSettings,
    session: SessionManager,
    uiState: MutableState<*>,
    theme: AppearanceState,
    onBack: NavigationAction,
    onRetry: NavigationAction,
    loading: MutableState<*>,
  ) : this(1, state, viewModel, navigator, callbacks, settings, session, uiState, theme, onBack, onRetry, loading)

  /**
   * Mode 0. Each argument is a function passed on unchanged to PlayerScreen.
   */
  constructor(
    viewModel: MutableState<*>,
    uiState: MutableState<*>,
    state: () -> Any?,
    navigator: () -> Any?,
    callbacks: () -> Any?,
    settings: () -> Any?,
    session: () -> Any?,
    theme: () -> Any?,
    onBack: () -> Any?,
    onRetry: (Any?) -> Any?,
    loading: (Any?) -> Any?,
  ) : this(0, state, viewModel, navigator, callbacks, settings, session, uiState, theme, onBack, onRetry, loading)

  /**
   * Every cast depends on mode matching the constructor that was used; a mismatch throws
   * ClassCastException.
   */
  @OptIn(InternalComposeApi::class)
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    if (mode == 0) {
      // When the changed flags report no changed inputs and the composer may skip, the previous
      // output is kept.
      if ((changed and 0xb) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        PlayerScreen(
          viewModel,
          uiState,
          Modifier,
          state as () -> Any?,
          navigator as () -> Any?,
          callbacks as () -> Any?,
          settings as () -> Any?,
          session as () -> Any?,
          theme as () -> Any?,
          onBack,
          onRetry as (Any?) -> Any?,
          loading as (Any?) -> Any?,
          composer,
          920325504,
          54,
          0,
        )
      }
    } else {
      if ((changed and 0xb) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        val systemUiController: SystemUiController = rememberSystemUiController(null, composer, 0, 1)
        // The theme read sits in its own replace group; start and end must stay paired.
        composer.startReplaceGroup(-1647318738)
        val colors: AppColors = composer.consume(LocalAppColors)
        composer.endReplaceGroup()
        SystemBarsEffect(systemUiController, colors.background, p0.s_2.i, false, false, 0.0f, false, composer, 384, 120)
        // In mode 1, state must hold a NavigationHost, which the main content reads through
        // LocalNavigationHost.
        val navigationHost = LocalNavigationHost provides (state as NavigationHost)
        CompositionLocalProvider(
          navigationHost,
          rememberComposableLambda(
            744295704,
            true,
            MainContentLambda(
              viewModel,
              navigator as NavigatorState,
              callbacks as AppCallbacks,
              settings as AppSettings,
              session as SessionManager,
              uiState,
              theme as AppearanceState,
              onBack as NavigationAction,
              onRetry as NavigationAction,
              3,
            ),
            composer,
          ),
          composer,
          56,
        )
        // In mode 1, loading must hold a MainUiState. Reading its value here recomposes the badge
        // whenever that state changes.
        val loadingState: State<*> = loading as MutableState<*>
        EnvironmentBadge(
          (loadingState.value as MainUiState).environment,
          (loadingState.value as MainUiState).customEnv,
          composer,
          App1001CustomEnv.`$stable` shl 3,
        )
      }
    }
  }
}
