package app1001.common.domain.model.mika

/** Video settings of the configuration: [ovpPageSize] is how many items one page of a category asks for. */
data class Video(
    val ovpPageSize: Int = 25,
)
