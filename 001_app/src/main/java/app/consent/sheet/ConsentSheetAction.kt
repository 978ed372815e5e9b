@file:OptIn(ExperimentalMaterial3Api::class)

package app.consent.sheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The consent sheet's accept (kind 1): the sheet slides away in [scope], then [onAction] gets [actionText]. */
class ConsentSheetAction(
    private val onAction: Function1<*, *>,
    private val actionText: String,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    @Suppress("unused") private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        scope.launch { sheetState.hide() }.invokeOnCompletion { (onAction as (Any?) -> Any?)(actionText) }
    }
}
