/*
 * Binds one container, its params and the refresh flag so invoking it later fetches that
 * container's assets through ContentPrefetcher.
 */
package app.prefetch

import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container

class ContainerAssetsFetcher(
    private val prefetcher: ContentPrefetcher,
    private val container: Container,
    private val params: Map<String, String>,
    private val refresh: Boolean,
) {
    suspend operator fun invoke(): List<Asset> =
        prefetcher.fetchContainerAssets(container, params, refresh)
}
