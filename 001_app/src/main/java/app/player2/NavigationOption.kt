package app.player2

/** An option a top-level navigation item may carry. */
interface NavigationOption
