package app.screens

import app.showdetail.ShowDetailViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector whose [kind] picks what a new value makes [owner] do; kind 14, the only one used: the
 * show's download state changed, so its episodes are refreshed.
 */
class ReloadFunction(
    private val owner: Any,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (owner as ShowDetailViewModel).refreshEpisodes()
    }
}
