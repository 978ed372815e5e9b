// Stand-in for the Bitmovin Player SDK's metadata entry (the SDK is not on the class path): the
// member app.scte.message.ScteMessage, the SDK's SCTE message, overrides.
package message

/** An entry of a source's timed metadata; [type] names its kind ("SCTE", ...). */
interface Message {
    val type: String
}
