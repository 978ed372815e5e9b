package app.dispatch

import android.os.Looper
import app.media.AudioDeviceHolder

/**
 * The audio output state of one playback session: the looper playback runs on, the capabilities
 * its output uses (null until first known) and the holder of the output told when they change.
 */
class AudioSessionManager(val playbackLooper: Looper?) {
    var capabilities: OutputCapabilities? = null
    var listener: AudioDeviceHolder? = null
}
