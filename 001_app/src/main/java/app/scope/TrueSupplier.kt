/*
 * Supplies a new Compose mutable state holding true on each call.
 */
package app.scope

import androidx.compose.runtime.mutableStateOf as holderOf

internal object TrueSupplier : Function0<Any?> {
    override fun invoke(): Any? {
        return holderOf(true)
    }
}
