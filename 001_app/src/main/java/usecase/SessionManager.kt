package usecase

import app.api.StreamingApiClient
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.rating.Rating
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/**
 * The user's session, as the singleton graph hands it out (sessionManagerProvider): the content
 * rating controller (the player and the main view model know it by that name), which asks for a
 * watched asset's rating and sends the rating to [client].
 */
class SessionManager(private val client: () -> StreamingApiClient) {
    private val prompts = MutableSharedFlow<MediaAsset>(extraBufferCapacity = 1)

    /** Assets the user watched enough of to be asked for a rating. */
    val ratingPrompts: SharedFlow<MediaAsset> = prompts.asSharedFlow()

    /** The asset last asked about, which [submitRating] rates. */
    @Volatile
    private var prompted: MediaAsset? = null

    /** The user watched enough of [asset]: asks for its rating once per asset this session. */
    suspend fun check(asset: MediaAsset) {
        if (rated.add(asset.id)) {
            prompted = asset
            prompts.emit(asset)
        }
    }

    /** Sends [rating] of the asset last asked about, given on the screen at [screen]; a failure is logged. */
    suspend fun submitRating(screen: String, rating: Rating) {
        val asset = prompted ?: return
        try {
            client().sendRating(asset.id, rating.index)
            Timber.tag("ContentRatingController").d("Rated %s %d on %s", asset.id, rating.index, screen)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.tag("ContentRatingController").d(e, "Sending the rating failed")
        }
    }

    private val rated = java.util.Collections.synchronizedSet(HashSet<String>())
}
