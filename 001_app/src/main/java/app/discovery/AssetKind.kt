package app.discovery

/**
 * The kind of assets a category page lists, as ContainerRefresher works it out from the first
 * item of a page: movies, or shows (shows and episodes alike).
 */
enum class AssetKind {
    MOVIE,
    SHOW,
}
