package app.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dispatch.TelecomActivationController
import app.dispatch.readOutputCapabilities

/**
 * A receiver for [controller]; [kind] 1 is the HDMI audio plug broadcast, on which the output
 * capabilities are read again. The sticky broadcast delivered at registration is skipped.
 */
class DeviceReceiver(
    private val controller: TelecomActivationController,
    private val kind: Int,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (kind == 1 && !isInitialStickyBroadcast) {
            controller.applyAudioOutput(controller.readOutputCapabilities())
        }
    }
}
