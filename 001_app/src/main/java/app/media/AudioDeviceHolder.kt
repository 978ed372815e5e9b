package app.media

/**
 * One value tagged with the use it was made for ([kind]); 4 is the audio output device playback is
 * routed to.
 */
class AudioDeviceHolder(@JvmField val value: Any?, @JvmField val kind: Int)
