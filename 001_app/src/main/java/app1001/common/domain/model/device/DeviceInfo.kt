/*
 * Device facts kept in one value: identifiers, make and model, OS, screen resolution and user
 * agent; type defaults to Mobile.
 */
package app1001.common.domain.model.device

data class DeviceInfo(
    val id: String = "",
    val uuid: String = "",
    val name: String = "",
    val brand: String = "",
    val manufacturer: String = "",
    val model: String = "",
    val os: String = "",
    val osVersion: String = "",
    val osVersionNumber: String = "",
    val resolution: String = "",
    val userAgent: String = "",
    val type: DeviceType = DeviceType.Mobile,
)
