package app.output

/** A playback output that adapts when the device's audio capabilities change. */
interface AudioOutput {
    fun onCapabilitiesChanged()
}
