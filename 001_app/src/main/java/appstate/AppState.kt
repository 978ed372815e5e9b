package appstate

import androidx.navigation.NavHostController
import app.navigation.AppNavigator

/** What the home screen's parts share: its navigation controller and the navigator over it. */
class AppState(
    val navController: NavHostController,
    val navigator: AppNavigator,
)
