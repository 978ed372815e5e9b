package show

/** The show details route: the show, optionally a season and episode to select. */
object ShowDestination {
    const val route =
        "show/{assetId}?season={seasonId}&episode={episodeId}&autoPlay={autoPlay}&comingSoon={comingSoon}"

    fun createRoute(
        assetId: String,
        seasonId: String = "",
        episodeId: String = "",
        autoPlay: Boolean = false,
        isComingSoon: Boolean = false,
    ): String = route
        .replace("{assetId}", assetId)
        .replace("{seasonId}", seasonId)
        .replace("{episodeId}", episodeId)
        .replace("{autoPlay}", autoPlay.toString())
        .replace("{comingSoon}", isComingSoon.toString())
}
