/*
 * Holds one search results section: its container, template, items, loading and error flags, and
 * paging position.
 */
package app.search

import app1001.common.domain.model.cms.Container

data class ModuleViewState(

  val container: Container = Container(
    "",
    Container.Template.Carousel(Container.ItemType.Portrait)
  ),

  val template: Container.Template = Container.Template.Carousel(Container.ItemType.Portrait),

  val items: List<Any> = emptyList(),

  val isLoading: Boolean = false,
  val isError: Boolean = false,

  val offset: Int = DEFAULT_OFFSET,
  val hasMorePage: Boolean = false,
  val itemTypeTitle: Int = 0,
  val isRefreshing: Boolean = false
) {

  companion object {
    /**
     * Offset zero is the first page, and the debounced search reloads from here whenever a new
     * query passes isQueryAllowed.
     */
    const val DEFAULT_OFFSET = 0
  }
}
