package app.dispatch

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

/**
 * Watches the global surround-sound setting at [uri] (registered through [resolver]); a change
 * re-reads [controller]'s output capabilities.
 */
class SurroundSettingObserver(
    private val controller: TelecomActivationController,
    handler: Handler,
    val resolver: ContentResolver,
    val uri: Uri,
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        controller.applyAudioOutput(controller.readOutputCapabilities())
    }
}
