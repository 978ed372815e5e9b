/*
 * Reads the content discovery map from the view model's app config, converts it to a list with
 * Ui.toContentDiscoveryModels and emits that list once to the collector passed in.
 */
package app.discovery

import app1001.common.domain.model.ContentDiscovery
import app1001.common.domain.model.mika.ContentDiscoveryItem
import app1001.common.domain.model.mika.Ui
import kotlinx.coroutines.flow.FlowCollector

// Emits the content discovery entries taken from the app config.
internal class ContentDiscoveryContinuation(
    private val viewModel: CmsPageViewModel
) {
    suspend operator fun invoke(downstream: FlowCollector<List<ContentDiscovery>>) {
        // getConfig() is called again on every invocation; nothing is cached here.
        val discoveryMap: Map<String, ContentDiscoveryItem> = viewModel.appConfig.getConfig().ui.contentDiscovery
        val buttons      = Ui.toContentDiscoveryModels(discoveryMap)
        downstream.emit(buttons)
    }
}
