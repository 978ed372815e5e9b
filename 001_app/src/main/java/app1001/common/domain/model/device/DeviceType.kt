/*
 * The device's form factor; DeviceInfo defaults to Mobile.
 */
package app1001.common.domain.model.device

enum class DeviceType {
    Mobile,
    Tablet,
}
