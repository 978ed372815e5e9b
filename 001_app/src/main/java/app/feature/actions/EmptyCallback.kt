/*
 * A no-argument callback that does nothing, shared through one reusable instance.
 */
package app.feature.actions

class EmptyCallback : () -> Unit {
    override fun invoke() {
    }

    companion object {
        @JvmField
        val instance = EmptyCallback()
    }
}
