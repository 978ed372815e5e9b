package app1001.common.domain.model

/**
 * A marker in the media timeline, [time] in seconds.
 */
data class CuePoint(
    val type: String = "",
    val time: Double = 0.0,
    val name: String = "",
) : java.io.Serializable
