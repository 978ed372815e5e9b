package app.main

import app.preferences.PreferenceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/** Asks the main screen to load its content again: true each time the content language changes. */
class ReloadTrigger(preferenceStore: PreferenceStore) {
    val events: Flow<Boolean> = preferenceStore.updates
        .onStart { emit(null) }
        .map { preferenceStore.language }
        .distinctUntilChanged()
        .drop(1)
        .map { true }
}
