package app.callbacks

import app.dispatch.AudioSessionManager

/** Told about the audio output of a playback session; [session] holds that session's output state. */
interface AudioSessionListener {
    val session: AudioSessionManager
}
