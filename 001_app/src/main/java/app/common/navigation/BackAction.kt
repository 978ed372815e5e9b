package app.common.navigation

/** A system back press (kind 16), handed to [onBack]. */
class BackAction(private val onBack: Function0<*>, @Suppress("unused") private val kind: Int) : () -> Unit {
    override fun invoke() {
        onBack()
    }
}
