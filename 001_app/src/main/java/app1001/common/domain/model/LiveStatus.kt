/*
 * Live state of a movie; Movie.liveStatus holds it and is null by default.
 */
package app1001.common.domain.model

enum class LiveStatus {
    LIVE_ACTIVE,
    LIVE_DISABLE,
}
