/*
 * Calls b() on the state, then passes false to onResult.
 */
package app.consent.ui

import T.y0_2

internal suspend fun flagCallbackCoroutine(
    sheetState: y0_2,
    onResult: (Boolean) -> Unit,
) {
    with(sheetState) {
        b()
    }
    val result = false
    onResult(result)
}
