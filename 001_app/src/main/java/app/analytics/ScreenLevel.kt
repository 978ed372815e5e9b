package app.analytics

/** How deep in the navigation a screen was opened from: from the player, or from an episode's player. */
enum class ScreenLevel {
    PLAYER_LEVEL,
    EPISODE_PLAYER_LEVEL,
}
