package app1001.common.domain.model.mika

data class SubscriptionPackage(
    val id: String = "",
    val packageDescription: String? = null,
    val items: List<PackageItem> = emptyList(),
)
