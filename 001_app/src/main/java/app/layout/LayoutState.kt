package app.layout

import androidx.compose.ui.unit.LayoutDirection

/** A key of the player's layout configuration (PlayerStateCollector's layout cases). */
interface LayoutConfiguration

/** The player's layout: the app language's direction and the configured values by key. */
data class LayoutState(
    val layoutDirection: LayoutDirection = LayoutDirection.Ltr,
    val configurations: Map<LayoutConfiguration, String?> = emptyMap(),
)
