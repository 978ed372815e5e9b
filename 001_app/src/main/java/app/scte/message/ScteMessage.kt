/*
 * A key and optional value message whose type is always "SCTE". It compares and hashes by both
 * fields.
 */
package app.scte.message

import message.Message

data class ScteMessage(
    val key: String,
    val value: String?,
) : Message {
    override val type: String
        get() = "SCTE"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison means only another ScteMessage can be equal.
        if (other == null || this::class != other::class) return false

        other as ScteMessage

        if (key != other.key) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // A null value hashes to 0 through Kotlin's nullable hashCode, so key hash k with a null
        // value gives 31 * k.
        result = 31 * result + value.hashCode()
        return result
    }
}
