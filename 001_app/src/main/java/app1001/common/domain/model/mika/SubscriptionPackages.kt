package app1001.common.domain.model.mika

/**
 * [icons] maps a package or telecom code (lowercase, or "1001" for the app) to its icon URL.
 */
data class SubscriptionPackages(
    val packages: List<SubscriptionPackage> = emptyList(),
    val icons: Map<String, String> = emptyMap(),
    val header1: String? = null,
    val packageFooter: String? = null,
    val tag: String? = null,
)
