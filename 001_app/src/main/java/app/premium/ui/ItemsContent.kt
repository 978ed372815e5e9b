/*
 * Draws one lazy-list item as a scheduled match: the item at the index is cast to a match and
 * shown as one padded text line of club code, display date and club code.
 */
package app.premium.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.mika.assets.MatchItem

/** A lazy list's item at an index; kind 1 draws a scheduled match (its clubs and day). */
class ItemsContent(private val kind: Int, private val items: List<*>, private val extra: Any?) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // An index outside the list throws, and an item that is not a match fails this cast.
        val match = items[index] as MatchItem
        val content: @Composable () -> Unit = {
            Text("${match.club_code_1}  ${match.displayDate()}  ${match.club_code_2}", Modifier.padding(16.dp, 8.dp))
        }
        composableLambdaInstance(-632812321, false, content)(composer, changed and 1)
    }
}
