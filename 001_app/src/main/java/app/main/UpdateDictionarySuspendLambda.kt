/*
 * Puts the same dictionary into both the UI state and the string provider.
 */
package app.main

import kotlinx.coroutines.flow.update

internal fun MainViewModel.updateDictionary(dictionary: Map<String, String>) {
    uiState.update { it.copy(mikaDictionary = dictionary) }
    stringProvider.dictionary = dictionary
}
