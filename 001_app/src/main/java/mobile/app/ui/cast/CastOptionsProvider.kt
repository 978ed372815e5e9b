package mobile.app.ui.cast

import android.content.Context
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.common.images.WebImage

/**
 * The Cast framework's options, named by the manifest's OPTIONS_PROVIDER_CLASS_NAME meta-data. The
 * framework builds this class itself when the cast context is first asked for, so what the
 * activity decides is kept statically here and must be set before then.
 */
class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        val builder = CastOptions.Builder()
            .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
            // A session left from an earlier run is resumed, and kept alive by the reconnection
            // service, only while enabled.
            .setResumeSavedSession(isEnabled)
            .setEnableReconnectionService(isEnabled)
        castMediaOptions?.let { builder.setCastMediaOptions(it) }
        return builder.build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null

    /**
     * Picks the image of the media being cast for the notification, the lock screen and the
     * expanded controller: the smallest one at least as large as the hint asks for, else the
     * largest there is.
     */
    class SizedImagePicker : ImagePicker() {
        override fun onPickImage(mediaMetadata: MediaMetadata?, hints: ImageHints): WebImage? {
            val images = mediaMetadata?.images.orEmpty()
            if (images.isEmpty()) return null
            val wanted = images.filter {
                it.width >= hints.widthInPixels && it.height >= hints.heightInPixels
            }
            return wanted.minByOrNull { it.width * it.height }
                ?: images.maxByOrNull { it.width * it.height }
        }
    }

    companion object {
        /** Whether a saved cast session is resumed; the activity turns it off. */
        @JvmStatic
        var isEnabled: Boolean = true

        @JvmStatic
        val imagePicker: ImagePicker = SizedImagePicker()

        /** The notification and expanded-controller options the activity builds at start. */
        @JvmStatic
        var castMediaOptions: CastMediaOptions? = null
    }
}
