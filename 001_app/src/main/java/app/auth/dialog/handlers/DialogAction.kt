package app.auth.dialog.handlers

import android.content.Context
import androidx.compose.runtime.MutableState

/** A form's dialog dismissed from outside its buttons (kind 0 the code form's, 1 the new password's): it hides. */
class DialogAction(
    @Suppress("unused") private val context: Context,
    private val visible: MutableState<Boolean>,
    @Suppress("unused") private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        visible.value = false
    }
}
