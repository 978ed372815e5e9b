package cards

/** How the cards of a list of assets are drawn. */
enum class CardStyle { PORTRAIT, WIDE, CATEGORY, CONTINUE_WATCHING, RECOMMENDATIONS }
