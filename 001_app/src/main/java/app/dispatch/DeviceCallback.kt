package app.dispatch

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import app.media.AudioDeviceHolder

/**
 * Follows the audio devices (API 23 and above) for [controller]: an added device re-reads the
 * capabilities; removing the routed device drops it, so capabilities are read for the default route.
 */
class DeviceCallback(private val controller: TelecomActivationController) : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
        controller.applyAudioOutput(controller.readOutputCapabilities())
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
        val routed = (controller.audioDevice as AudioDeviceHolder?)?.value
        if (routed != null && removedDevices.any { it == routed }) {
            controller.onAudioDeviceChanged(null)
        } else {
            controller.applyAudioOutput(controller.readOutputCapabilities())
        }
    }
}
