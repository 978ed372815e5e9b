/*
 * The kind of a show; Show.subtype holds it and is null by default.
 */
package app1001.common.domain.model

enum class ShowSubType {
    SERIES,
    TV_SHOW,
}
