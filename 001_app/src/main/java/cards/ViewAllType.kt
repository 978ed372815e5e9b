package cards

/**
 * What a "see all" list shows: a playlist ([CATEGORY]), the content-discovery partners, the
 * user's continue-watching row or recommendations.
 */
enum class ViewAllType { CATEGORY, CONTENT_DISCOVERY, CONTINUE_WATCHING, RECOMMENDATIONS }
