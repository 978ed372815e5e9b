package searchtracking

import analytics.EventBuilder
import androidx.compose.ui.text.input.TextFieldValue
import app.search.ResultSelected
import app.search.SearchViewModel
import app.search.uiState

/**
 * Search tracking: kind 24 tracks a picked result (first the SearchViewModel, second its
 * ResultSelected) with the query it was found by; any other kind tracks a searchable query
 * (first the TextFieldValue).
 */
class SearchTrackingAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        when (kind) {
            24 -> {
                val viewModel = first as SearchViewModel
                val event = second as ResultSelected
                builder.eventName = "action.click.search_result"
                builder.put("query", viewModel.uiState.value.searchQuery.text)
                builder.put("title", event.asset.title)
            }
            else -> {
                builder.eventName = "action.search"
                builder.put("query", (first as TextFieldValue).text)
            }
        }
    }
}
