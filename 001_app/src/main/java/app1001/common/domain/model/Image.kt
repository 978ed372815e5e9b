/*
 * An artwork entry; it is Serializable because every Asset carries a list of images.
 */
package app1001.common.domain.model

data class Image(
    val type: Type,
    val aspectRatio: Float,
    val templateUrl: String,
) : java.io.Serializable {
    enum class Type {
        FullWidth,
    }
}
