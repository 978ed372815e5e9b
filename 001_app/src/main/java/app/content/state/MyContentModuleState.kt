/*
 * Immutable state of one content module. By default the tab title is -1, there are no items, it is
 * not loading, and the template is a portrait carousel.
 */
package app.content.state

import app1001.common.domain.model.cms.Container

data class MyContentModuleState(
    val tabTitle: Int = -1,
    val items: List<Any> = emptyList(),
    val isLoading: Boolean = false,
    val template: Container.Template = Container.Template.Carousel(Container.ItemType.Portrait)
)
