package app.discovery

/**
 * The container type a CMS page was opened for, read from its type name; an unknown name counts
 * as CATEGORY. It picks the grid's item type.
 */
enum class ContainerKind {
    PORTRAIT,
    WIDE,
    CATEGORY,
    CONTINUE_WATCHING,
    RECOMMENDATIONS,
}
