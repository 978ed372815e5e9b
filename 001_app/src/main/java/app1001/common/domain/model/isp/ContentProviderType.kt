/*
 * The partner providers whose content opens outside the app.
 */
package app1001.common.domain.model.isp

enum class ContentProviderType {
    OSN,
    TOD,
}
