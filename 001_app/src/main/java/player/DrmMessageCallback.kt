package player

import android.util.Base64
import app.player.PlayerViewModel
import com.bitmovin.player.api.drm.PrepareMessageCallback
import org.json.JSONObject

/**
 * The licence request of a token-protected Widevine stream (PlayerStateCollector's first DRM
 * case): the key message goes to the proxy in a JSON body with the [token] and [sessionId] the
 * view state held when the source was set up.
 */
class DrmMessageCallback(
    val viewModel: PlayerViewModel,
    val token: String,
    val sessionId: String,
) : PrepareMessageCallback {
    override fun prepareMessage(keyMessage: ByteArray): ByteArray = JSONObject()
        .put("token", token)
        .put("sessionId", sessionId)
        .put("payload", Base64.encodeToString(keyMessage, Base64.NO_WRAP))
        .toString()
        .toByteArray()
}
