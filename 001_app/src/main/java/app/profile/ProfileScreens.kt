package app.profile

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import languages.LanguageSelectorContent
import app.ui.common.ActionButton
import app.ui.common.PlainScreen
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Page
import app.content.state.FavoritesViewModel
import app.content.state.MyContentState
import app.ui.page.activityComponent
import container.ViewModelFactory
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * Registers "my-content", the user's favourites (the CMS [page]'s): `FavoritesViewModel`, obtained
 * as the favourites branch obtains it (`container.ViewModelFactory` kind 1 over the
 * activity component's `favoritesFactoryProvider`, scoped to the back stack entry), over the
 * backend's favourites; the movies and TV shows tabs filter them, a favourite opens through
 * [onAssetClick] and its Remove takes it out. [onBack] goes back; [onClose] leaves the screen.
 */
fun NavGraphBuilder.myContentScreen(
    page: Page,
    onAssetClick: (Asset) -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    composable(route = "my-content") { entry ->
        val component = activityComponent()
        val factory = ViewModelFactory(1, component.favoritesFactoryProvider.get(), page)
        val viewModel: FavoritesViewModel = viewModel(entry, factory = factory)
        val state = viewModel.uiState().collectAsState().value as MyContentState
        val profile = component.component.profileProvider()
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        LaunchedEffect(Unit) { runCatching { profile.loadFavorites() } }
        PlainScreen("my_content", page.title.ifBlank { "My content" }, onBack) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (tab in listOf(R.string.movies, R.string.tvShows)) {
                    val selected = if (tab in state.selectedTabTitles) " ✓" else ""
                    ActionButton(stringResource(tab) + selected, "my_content_tab_$tab", { viewModel.selectTab(tab) })
                }
            }
            for (asset in state.filteredFavorites.filterIsInstance<Asset>()) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        asset.title,
                        color = LocalAppColors.current.textPrimary,
                        modifier = Modifier.weight(1f).clickable { onAssetClick(asset) }.testTag("my_content_item"),
                    )
                    ActionButton("Remove", "my_content_remove_${asset.id}", {
                        scope.launch {
                            runCatching { profile.updateAsset(asset, false) }.onFailure {
                                if (it is CancellationException) throw it
                                Toast.makeText(context, "Could not remove ${asset.title}", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                }
            }
        }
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
