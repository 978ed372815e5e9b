/*
 * Defines the whole search screen state: four result sections, the query, the type filters, the
 * page, the full asset and the flags.
 */
package app.search

import androidx.compose.ui.text.input.TextFieldValue
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page

/**
 * State changes go through copy, for example fullAsset reset to null in resolveAssetNavigation or
 * isLoggedIn taken from categorySource updates.
 */
data class SearchScreenViewState(
  val resultsViewState: ModuleViewState,
  val movieResultsViewState: ModuleViewState,
  val showResultsViewState: ModuleViewState,
  val seriesResultsViewState: ModuleViewState,
  val searchQuery: TextFieldValue,
  val selectedTypes: Set<Container.ItemType>,
  val hasFilters: Boolean,
  val isQueryBelowThreshold: Boolean,
  val page: Page,
  val fullAsset: Asset?,
  val isError: Boolean,
  val isLoggedIn: Boolean
)
