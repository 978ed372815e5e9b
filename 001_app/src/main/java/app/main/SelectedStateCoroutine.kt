/*
 * Reads the selected navigation item's id as a String and asks contentRatingController to check
 * that content's rating.
 */
package app.main

internal class SelectedStateCoroutine(
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        val contentId = viewModel.navigationStateFlow.value.selectedItem.id as String
        viewModel.contentRatingController.checkContentRating(contentId)
    }
}
