package routing

import androidx.navigation.NavHostController

/** Holds the navigation controller the navigator's subscription routing works on. */
class NavigationHelper(val navController: NavHostController)
