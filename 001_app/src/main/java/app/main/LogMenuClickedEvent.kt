/*
 * Dialog event carrying a top-level navigation item for menu-click logging.
 */
package app.main

import app.player2.TopLevelNavigationItem

data class LogMenuClickedEvent(val item: TopLevelNavigationItem) : DialogEvent
