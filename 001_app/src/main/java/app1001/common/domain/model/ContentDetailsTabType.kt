package app1001.common.domain.model

/**
 * Tabs of the show and movie detail screens.
 */
enum class ContentDetailsTabType {
    EPISODES,
    TRAILER,
    TRAILER_AND_MORE,
}
