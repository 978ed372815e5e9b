package app.search

import app1001.common.domain.model.Asset

/** Drops the fetched asset and the error flag once the failure has been seen. */
data object DismissFilters : ClearAction

/** Loads the next page of each type module (movies, TV shows, series) that has one. */
data object ApplyFilters : ClearAction

/** Empties the query and every results module. */
data object ClearSearch : ClearAction

/** [asset] was picked from the results; only tracked. */
data class ResultSelected(val asset: Asset) : ClearAction
