package app.dispatch

import android.content.Context
import android.media.AudioDeviceInfo
import androidx.media3.common.AudioAttributes
import androidx.media3.exoplayer.audio.AudioCapabilities
import app.media.AudioDeviceHolder

/** The audio encodings and channel count the device's current output can play. */
data class OutputCapabilities(val audio: AudioCapabilities) {
    companion object {
        /** Reads them for [device], the routed output, or for the default route when it is null. */
        fun from(context: Context, attributes: AudioAttributes?, device: AudioDeviceHolder?): OutputCapabilities =
            OutputCapabilities(
                AudioCapabilities.getCapabilities(
                    context,
                    attributes ?: AudioAttributes.DEFAULT,
                    device?.value as AudioDeviceInfo?
                )
            )
    }
}

/** The audio role's capabilities read again for its current attributes and routed device. */
internal fun TelecomActivationController.readOutputCapabilities(): OutputCapabilities =
    OutputCapabilities.from(context as Context, timerJob as AudioAttributes?, audioDevice as AudioDeviceHolder?)
