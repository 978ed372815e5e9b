/*
 * Holds the arguments of one ContainerContent call, so that invoking it with a Composer runs
 * ContainerScreen.ContainerContent again with the same view model, callbacks, search query and
 * default flags.
 */
package container

import androidx.compose.runtime.Composer

/** Recomposes ContainerContent with the arguments of the call it restarts. */
class ContainerContentUpdate(
    private val viewModel: PlayAction,
    private val onNavigate: Function1<*, *>,
    private val onPlayItem: Function1<*, *>,
    private val onRetry: Function0<*>,
    private val onFavouriteToggle: Function1<*, *>,
    private val onHeroAction: Function2<*, *, *>,
    private val searchQuery: String,
    private val onGlobalSearch: Function0<*>,
    private val onSelectedItems: Function2<*, *, *>,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    /**
     * The changed value passed in is not read; the stored changedFlags go on with their lowest bit
     * set, whatever the caller passes.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ContainerScreen.ContainerContent(
            viewModel, onNavigate, onPlayItem, onRetry, onFavouriteToggle, onHeroAction, searchQuery,
            onGlobalSearch, onSelectedItems, composer, changedFlags or 1, defaultFlags,
        )
    }
}
