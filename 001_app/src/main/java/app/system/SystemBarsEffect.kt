package app.system

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

/**
 * Colours the status bar with [statusBarColor] and the navigation bar with [navigationBarColor],
 * with dark icons where asked, after every composition that changes them.
 */
@Composable
fun SystemBarsEffect(
    systemUiController: SystemUiController,
    statusBarColor: Color,
    navigationBarColor: Color,
    darkStatusBarIcons: Boolean = false,
    darkNavigationBarIcons: Boolean = false,
) {
    SideEffect {
        systemUiController.setStatusBarColor(statusBarColor, darkStatusBarIcons)
        systemUiController.setNavigationBarColor(navigationBarColor, darkNavigationBarIcons)
    }
}
