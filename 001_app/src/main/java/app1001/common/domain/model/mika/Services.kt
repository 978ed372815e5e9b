/*
 * Holds the image resizer service URL, an empty string by default.
 */
package app1001.common.domain.model.mika

data class Services(
    val imageResizerServiceUrl: String = "",
)
