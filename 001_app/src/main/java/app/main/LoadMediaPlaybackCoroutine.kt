/*
 * Requests playback of the current asset between two times, converted with toInt so values beyond
 * Int range wrap; returns early when logged out or no asset exists.
 */
package app.main

internal suspend fun MainViewModel.loadMediaPlayback(startTime: Long, endTime: Long) {
    val state = authState.stateFlow.value
    if (!state.isLoggedIn()) return
    val curMedia = currentMedia
    val asset = if (curMedia != null) curMedia.asset else null
    if (asset == null) return
    val id = asset.id
    contentCatalog.repository.loadPlayback(id, startTime.toInt(), endTime.toInt())
}
