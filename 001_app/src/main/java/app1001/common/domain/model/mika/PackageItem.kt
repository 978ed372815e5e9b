/*
 * One item listed in a subscription package: its icon and name.
 */
package app1001.common.domain.model.mika

data class PackageItem(
    val icon: String = "",
    val name: String = "",
)
