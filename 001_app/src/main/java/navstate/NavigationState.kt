package navstate

/** A navigation level the main navigation is handed (its bottom-bar pages, its overlays). */
class NavigationState
