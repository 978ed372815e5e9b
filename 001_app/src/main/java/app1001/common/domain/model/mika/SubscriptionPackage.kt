package app1001.common.domain.model.mika

/** [backgourndImage] keeps the configuration's own spelling of the key. */
data class SubscriptionPackage(
    val id: Int = 0,
    val packageDescription: String? = null,
    val items: List<PackageItem> = emptyList(),
    val backgourndImage: String? = null,
)
