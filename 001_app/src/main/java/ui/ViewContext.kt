package ui

/**
 * The view a player's renderers are created for; handed to PlayerHelpers.createRenderer.
 */
interface ViewContext
