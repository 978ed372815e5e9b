package app1001.common.domain.model.cms

/**
 * Ids of the pages the app opens from fixed places, such as the privacy link.
 */
data class SpecialPagesEntries(
    val privacyPage: String = "",
)
