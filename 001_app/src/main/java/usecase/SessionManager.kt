package usecase

import app1001.common.domain.model.MediaAsset
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The user's session, as the singleton graph hands it out (sessionManagerProvider); so far callers
 * only pass it on.
 */
class SessionManager {
    private val prompts = MutableSharedFlow<MediaAsset>(extraBufferCapacity = 1)

    /** Assets the user watched enough of to be asked for a rating. */
    val ratingPrompts: SharedFlow<MediaAsset> = prompts.asSharedFlow()

    /** The user watched enough of [asset]: asks for its rating once per asset this session. */
    suspend fun check(asset: MediaAsset) {
        if (rated.add(asset.id)) prompts.emit(asset)
    }

    private val rated = java.util.Collections.synchronizedSet(HashSet<String>())
}
