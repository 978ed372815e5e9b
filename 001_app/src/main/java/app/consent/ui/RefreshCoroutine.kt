/*
 * Runs b() on the given state within a coroutine and nothing more.
 */
package app.consent.ui

import T.y0_2

internal suspend fun refreshCoroutine(sheetState: y0_2) {
    sheetState.b()
}
