package app1001.common.domain.model.mika

data class PrefetchConfig(
    val enableForImages: Boolean = false,
    val fetchSeasonEpisodes: Boolean = false,
    val includeEpisodeImages: Boolean = false,
)
