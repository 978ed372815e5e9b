/*
 * Content discovery buttons keyed by id, and their conversion into ContentDiscovery models.
 */
package app1001.common.domain.model.mika

import app1001.common.domain.model.ContentDiscovery

/**
 * [contentDiscovery] is keyed by button id.
 */
data class Ui(
    val contentDiscovery: Map<String, ContentDiscoveryItem> = emptyMap(),
) {
    companion object {
        /**
         * Each map entry becomes one model, with its key as the id, in the map's iteration order.
         */
        fun toContentDiscoveryModels(items: Map<String, ContentDiscoveryItem>): List<ContentDiscovery> =
            items.map { (id, item) ->
                ContentDiscovery(id = id, title = item.title, pageId = item.pageId, name = item.name)
            }
    }
}
