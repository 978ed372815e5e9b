package callbacks

import androidx.compose.runtime.MutableState

/** Clears the message [state] holds, as its banner's dismiss does ([kind] 19). */
class MessageStateAction(
    private val state: MutableState<*>,
    val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Any?>).value = null
    }
}
