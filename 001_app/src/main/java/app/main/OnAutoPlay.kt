/*
 * A main event that carries only the id of the asset to auto-play.
 */
package app.main

data class OnAutoPlay(val assetId: String) : MainEvent
