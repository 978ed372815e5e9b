package app1001.common.domain.model

/**
 * Anything that can be listed in a container and opened from it.
 */
sealed interface Asset : java.io.Serializable {
    val id: String
    val title: String
    val images: List<Image>
}
