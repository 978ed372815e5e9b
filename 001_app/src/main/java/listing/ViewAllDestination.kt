/*
 * Defines the view-all route with five optional query arguments and builds concrete routes by
 * filling in its placeholders.
 */
package listing

import androidx.navigation.NavType
import androidx.navigation.navArgument
import cards.CardStyle
import cards.ViewAllType

/**
 * The "see all" route: a titled list of the items [action] names (a playlist path), drawn with
 * [CardStyle], as a grid when [isGrid].
 */
object ViewAllDestination {
    const val route = "view_all?title={title}&action={action}&type={type}&cardStyle={cardStyle}&grid={grid}"

    val arguments = listOf(
        navArgument("title") { type = NavType.StringType; defaultValue = "" },
        navArgument("action") { type = NavType.StringType; defaultValue = "" },
        navArgument("type") { type = NavType.StringType; defaultValue = ViewAllType.CATEGORY.name },
        navArgument("cardStyle") { type = NavType.StringType; defaultValue = CardStyle.PORTRAIT.name },
        navArgument("grid") { type = NavType.BoolType; defaultValue = false },
    )

    /**
     * Title and action are URI-encoded so that characters such as & or / stay inside their
     * argument and braces can't form another placeholder; for example, "Kids & Family" becomes
     * Kids%20%26%20Family. Enums are written by name and grid as true or false, matching the
     * arguments' types.
     */
    fun createRoute(title: String, action: String, type: ViewAllType, cardStyle: CardStyle, isGrid: Boolean): String =
        route
            .replace("{title}", android.net.Uri.encode(title))
            .replace("{action}", android.net.Uri.encode(action))
            .replace("{type}", type.name)
            .replace("{cardStyle}", cardStyle.name)
            .replace("{grid}", isGrid.toString())
}
