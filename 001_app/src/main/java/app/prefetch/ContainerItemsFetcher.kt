/*
 * Invoking it runs fetchContainerAssets with the bound container, params and refresh flag; its
 * return type is inferred from that call.
 */
package app.prefetch

import app1001.common.domain.model.cms.Container

class ContainerItemsFetcher(
    private val prefetcher: ContentPrefetcher,
    private val container: Container,
    private val params: Map<String, String>,
    private val refresh: Boolean,
) {
    suspend operator fun invoke() = prefetcher.fetchContainerAssets(container, params, refresh)
}
