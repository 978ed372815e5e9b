package app.player2

import app.navigation2.ViewEffect
import app1001.common.domain.model.Media

/**
 * Navigates to the player for [media], the content that was waiting for a subscription check or a
 * consent.
 */
data class PlayerNavigation(val media: Media) : ViewEffect
