/*
 * Wraps an action as a function value that first calls n0.j_2.a with the holder, then runs the
 * action.
 */
package app.consent.ui

class SequencedAction(
    private val holder: n0.j_2,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        n0.j_2.a(holder)
        action.invoke()
    }
}
