package app.profile

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import languages.LanguageSelectorContent
import app.ui.common.ActionButton
import app.ui.common.PlainScreen
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Page

/**
 * Registers "my-content", the user's favourites: the CMS [page]'s title and a back button calling
 * [onBack]. [onAssetClick] opens a favourite and [onClose] leaves the screen.
 */
fun NavGraphBuilder.myContentScreen(
    page: Page,
    onAssetClick: (Asset) -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    composable(route = "my-content") {
        PlainScreen("my_content", page.title.ifBlank { "My content" }, onBack)
    }
}

/**
 * Registers the "profile" graph: the profile page ("profile_destination"), whose language button
 * opens "profile/languageSelection" through [onOpenRoute], and that language selection, which
 * hands the chosen language code to [onLanguageSelected]. [onBack] goes back from both;
 * [onAccountEvent] leaves the profile once the account has changed.
 */
fun NavGraphBuilder.profileScreen(
    page: Page,
    onBack: () -> Unit,
    onOpenRoute: (String) -> Unit,
    onLanguageSelected: (String) -> Unit,
    onAccountEvent: () -> Unit,
) {
    navigation(startDestination = "profile_destination", route = "profile") {
        composable(route = "profile_destination") {
            PlainScreen("profile", page.title.ifBlank { "Profile" }, onBack) {
                ActionButton("Language", "profile_language", { onOpenRoute("profile/languageSelection") })
            }
        }
        composable(route = "profile/languageSelection") { entry ->
            @Suppress("UNCHECKED_CAST")
            LanguageSelectorContent(onBack, onLanguageSelected as (Any?) -> Unit, 0)(entry)
        }
    }
}
