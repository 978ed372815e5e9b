/*
 * Boolean prefetch switches, all off by default, including images and season episodes.
 */
package app1001.common.domain.model.mika

data class PrefetchConfig(
    val enable: Boolean = false,
    val enableForImages: Boolean = false,
    val fetchSeasonEpisodes: Boolean = false,
    val includeEpisodeImages: Boolean = false,
)
