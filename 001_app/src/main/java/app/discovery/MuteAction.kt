package app.discovery

import kotlinx.coroutines.flow.update

/**
 * The mapping (OperatorFlow kind 19) applied to each profile update while the page is open. Watch
 * progress belongs to the profile, so the listed items get the progress held for the current
 * profile again; the update itself is passed on unchanged.
 */
internal fun MuteAction(viewModel: CmsPageViewModel): suspend (Any?) -> Any? = { update ->
    val items = viewModel.containerState.value.items
    if (items.isNotEmpty()) {
        val refreshed = viewModel.applyWatchProgress(items)
        viewModel.containerState.update { it.copy(items = refreshed) }
    }
    update
}
