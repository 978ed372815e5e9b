@file:Suppress("UNCHECKED_CAST")

package cms

import app1001.common.domain.model.Asset
import app.discovery.CmsPageViewModel
import app.discovery.CollectorForItems
import app.discovery.DiscoveryCollector
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for a CMS page's asset lists: mode 0 appends the received page to the items
 * (DiscoveryCollector), mode 1 replaces the items with it after applying watch progress
 * (CollectorForItems). Both signal [downstream] with Unit once the state is updated.
 */
class CmsPageCollector(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: CmsPageViewModel,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val page = value as List<Asset>
        when (mode) {
            0 -> DiscoveryCollector(downstream, viewModel).emit(page)
            else -> CollectorForItems(downstream, viewModel).emit(page)
        }
    }
}
