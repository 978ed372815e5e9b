/*
 * Handles one kind of upstream value, chosen by `stage`, and writes what it derives into the view
 * model's `uiState`. After that it emits Unit to the wrapped collector. Stage 0 builds the tab
 * list from a show, its season and its containers. Stage 1 takes an episode reached from a link
 * and reloads the show details for it. Every other stage maps ISP names to icons. The value is
 * cast to the type its stage expects, so a value of another type fails the cast before anything is
 * emitted downstream.
 */
package app.showdetail

import app1001.common.domain.model.ContentDetailsTabType
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

// `stage` picks which upstream value this collector handles before passing Unit downstream.
class ContentDetailsEmitter(
    private val collector: FlowCollector<Unit>,
    private val viewModel: ShowDetailViewModel,
    private val stage: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (stage) {
            0 -> {
                val (showPair, containers) = value as Pair<Pair<Show, Season>, List<Container>>
                val (show, season) = showPair
                val hasTrailer = show.trailer.isNotEmpty()
                // The extras tab needs both `hasMoreTabs` and at least one container with items,
                // so an empty container list gives false.
                val hasExtras = viewModel.hasMoreTabs && containers.any { it.items.isNotEmpty() }
                val tabs = mutableListOf<ContentDetailsTabType>().apply {
                    if (season.episodes.isNotEmpty()) add(ContentDetailsTabType.EPISODES)
                    if (hasExtras) add(ContentDetailsTabType.TRAILER_AND_MORE)
                }
                // A trailer gets its own TRAILER tab only when there is no TRAILER_AND_MORE tab,
                // and is otherwise shown inside that tab. For example, episodes, extras and a
                // trailer give [EPISODES, TRAILER_AND_MORE] with showTrailer true, while no extras
                // give [EPISODES, TRAILER].
                var showTrailer = false
                if (hasTrailer) {
                    if (!tabs.contains(ContentDetailsTabType.TRAILER_AND_MORE)) {
                        tabs += ContentDetailsTabType.TRAILER
                    } else {
                        showTrailer = true
                    }
                }
                viewModel.uiState.update {
                    it.copy(showTrailerWithingMoreTab = showTrailer, tabs = tabs)
                }
            }

            1 -> {
                val episode = value as Episode
                viewModel.uiState.update {
                    it.copy(episodeToPlayFromLink = episode)
                }
                // `showId` and the auto-play flag are set before `loadShowDetails`, so that call
                // works with the linked episode's show.
                viewModel.showId = episode.showId
                viewModel.savedStateHandle["isAutoPlay"] = true
                viewModel.loadShowDetails()
            }

            else -> {
                // Any stage other than 0 or 1 expects this type. Each ISP is listed with its icon,
                // looked up by its lowercased name.
                val response = value as MikaConfigurationResponse
                val icons = response.subscription.subscriptionPackages.icons
                viewModel.uiState.update {
                    // A name with no entry in the icons map gets an empty icon string.
                    it.copy(ispNamesList = response.subscription.ispNamesList.map { name -> name to icons[name.lowercase()].orEmpty() })
                }
            }
        }
        // Unit is emitted once per handled value, whatever the stage.
        collector.emit(Unit)
    }
}
