package app.discovery

import app1001.common.domain.model.ContentDiscovery
import kotlinx.coroutines.flow.FlowCollector

/**
 * The body of the content-discovery flow: emits, once per collection, the discovery entries of the
 * app config (ContentDiscoveryContinuation).
 */
internal fun QueryResultsAction(viewModel: CmsPageViewModel): suspend FlowCollector<List<ContentDiscovery>>.() -> Unit = {
    ContentDiscoveryContinuation(viewModel)(this)
}
