/*
 * Holds the arguments for one of two composable bodies in a single class, stores them untyped and
 * casts them back in invoke. The private constructor takes a mode and eleven slots. Each public
 * constructor fixes the mode and maps its own parameters onto those slots, so the same field holds
 * different things depending on the mode. invoke must run in composition. Each cast there must
 * match what the chosen constructor stored, or the mismatch fails either at the cast or later,
 * where the value is used.
 */
package app.ui.compose

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController as AppCallbacks
import app.content.MainContentLambda
import app.coroutine.PlayerOverlay as PlayerScreen
import app.di.ActivityAction as NavigationAction
import app.environment.EnvironmentBadge
import app.main.MainActivityState as MainUiState
import app.main.MainViewModel as NavigatorState
import app.system.SystemBarsEffect
import cast.CastDelegate as AppSettings
import coil.ImageLoader as NavigationHost
import kotlinx.coroutines.flow.StateFlow
import theme.AppColors
import theme.LocalAppColors
import app.theme.LocalNavigationHost
import player.PlayerSeekbarState
import player.PlayerUiState
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Mode 0 renders the player's overlay (PlayerOverlay: top bar and controls); mode 1 sets the
 * system bar colors and provides the image loader to the main content.
 */
class AppContentLambda private constructor(
  private val mode: Int,
  private val state: Any?,
  private val viewModel: State<*>,
  private val navigator: Any?,
  private val callbacks: Any?,
  private val settings: Any?,
  private val session: Function<*>,
  private val uiState: MutableState<*>,
  private val theme: Any?,
  private val onBack: (() -> Any?)?,
  private val onRetry: Function<*>?,
  private val loading: Any?,
) {

  /**
   * Mode 1 stores the parameters in order. state may be null, theme holds a StateFlow of the
   * latest Intent, and loading is a State whose value invoke reads as the main UI state.
   */
  constructor(
    state: NavigationHost?,
    viewModel: State<*>,
    navigator: NavigatorState,
    callbacks: AppCallbacks,
    settings: AppSettings,
    session: (Any) -> Unit,
    uiState: MutableState<*>,
    theme: StateFlow<Intent?>,
    onBack: NavigationAction?,
    onRetry: NavigationAction?,
    loading: State<*>,
  ) : this(1, state, viewModel, navigator, callbacks, settings, session, uiState, theme, onBack, onRetry, loading)

  /**
   * Mode 0 fills every slot from state to loading with an overlay callback, while viewModel and
   * uiState become the player UI and seekbar states. The parameter order here differs from the
   * mode 1 constructor.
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

  @Composable
  @Suppress("UNCHECKED_CAST")
  operator fun invoke() {
    // Mode 0 only forwards its slots. onRetry and loading are cast to one-argument callbacks that
    // take a Boolean and a Float.
    if (mode == 0) {
        PlayerScreen(
          viewModel as State<PlayerUiState>,
          uiState as State<PlayerSeekbarState>,
          Modifier,
          state as () -> Unit,
          navigator as () -> Unit,
          callbacks as () -> Unit,
          settings as () -> Unit,
          session as () -> Unit,
          theme as () -> Unit,
          onBack as () -> Unit,
          onRetry as (Boolean) -> Unit,
          loading as (Float) -> Unit,
        )
    } else {
        val systemUiController: SystemUiController = rememberSystemUiController()
        val colors: AppColors = LocalAppColors.current
        SystemBarsEffect(systemUiController, colors.background, Color.Transparent)
        // In mode 1, state holds the app's image loader (null without one), which the main content
        // reads through LocalNavigationHost.
        val navigationHost = LocalNavigationHost provides (state as NavigationHost?)
        CompositionLocalProvider(navigationHost) {
            // MainContentLambda is built and invoked right away inside the provider, so it and its
            // children see the loader that was provided above.
            MainContentLambda(
              viewModel,
              navigator as NavigatorState,
              callbacks as AppCallbacks,
              settings as AppSettings,
              session as (Any) -> Unit,
              uiState as MutableState<Boolean>,
              theme as StateFlow<Intent?>,
              onBack as NavigationAction?,
              onRetry as NavigationAction?,
              3,
            )()
        }
        // The value of loading must be a MainUiState. Reading it here subscribes this scope to it,
        // so the badge follows changes to hasCustomEnv and app1001CustomEnv.
        val loadingState: State<*> = loading as State<*>
        EnvironmentBadge(
          (loadingState.value as MainUiState).hasCustomEnv,
          (loadingState.value as MainUiState).app1001CustomEnv,
        )
    }
  }
}
