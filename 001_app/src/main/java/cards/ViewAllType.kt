package cards

/** What a "see all" list shows: a playlist ([CATEGORY]) or the content-discovery partners. */
enum class ViewAllType { CATEGORY, CONTENT_DISCOVERY }
