@file:OptIn(ExperimentalMaterial3Api::class)

package C

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The consent sheet's close (kind 11): the sheet slides away in [scope], then [onDismiss] runs. */
class b0_2(
    private val scope: CoroutineScope,
    @Suppress("unused") private val kind: Int,
    private val onDismiss: Function1<*, *>,
    private val sheetState: SheetState,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        scope.launch { sheetState.hide() }.invokeOnCompletion { (onDismiss as (Any?) -> Any?)(Unit) }
    }
}
