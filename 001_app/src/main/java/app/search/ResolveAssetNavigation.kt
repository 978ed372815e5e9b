/*
 * Loads the full Movie or Show for a search result and sends a NavigateToAsset event carrying it.
 */
package app.search

import app.flow.CatchingFlow
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

/**
 * Assets that are neither a Movie nor a Show produce no event.
 */
suspend fun SearchViewModel.resolveAssetNavigation(asset: Asset) {
  when (asset) {
    is Movie -> CatchingFlow(contentRepository.getMovie(asset.id)) {
      resultsState.update { state -> state.copy(fullAsset = null) }
    }.filterNotNull().firstOrNull()?.also {
      sendEvent(NavigateToAsset(it))
    }
    is Show -> CatchingFlow(dataSource.getShow(asset.id)) {
      resultsState.update { state -> state.copy(fullAsset = null) }
    }.filterNotNull().firstOrNull()?.also {
      sendEvent(NavigateToAsset(it))
    }
    else -> Unit
  }
}
