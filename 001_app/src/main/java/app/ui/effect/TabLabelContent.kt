/*
 * Renders one tab label chosen by kind, casting the untyped value to what that branch needs. Kind
 * 0 needs a callback, kind 1 an ItemModel, kind 2 an App1001CustomEnv, and any other kind a
 * PagerState. A wrong type throws at the cast. The secondary constructor fixes kind 1.
 */
package app.ui.effect

import androidx.compose.material3.MaterialTheme
import item.ItemComposables
import model.ItemModel
import toggle.ToggleContent
import watcher.ConsentWatcher
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app1001.common.domain.model.login.App1001CustomEnv
import com.google.accompanist.pager.PagerState
import tv.app1001.android.R
import app.ui.pager.LocalPagerTheme

class TabLabelContent(
    val selected: Boolean,
    val value: Any,
    val index: Int,
    val kind: Int
) {
    constructor(value: ItemModel, selected: Boolean, index: Int) : this(selected, value, index, 1)

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> ToggleContent(selected, value as (Any?) -> Any?)
            1 -> ItemComposables.ItemView(value as ItemModel, selected)
            2 -> ConsentWatcher.CustomEnvContent(selected, value as App1001CustomEnv)
            else -> {
                val text = if (selected) stringResource(R.string.trailerAndMore) else stringResource(R.string.moreLikeThis)
                val style = MaterialTheme.typography.titleSmall
                // The colour depends on whether the pager's current page equals index, while
                // selected only picks the text. For example, with selected true, currentPage 0 and
                // index 1, the label shows trailerAndMore in the fixed colour.
                val color = if ((value as PagerState).currentPage == index) {
                    LocalPagerTheme.current.selectedColor()
                } else {
                    Color(4288914604L)
                }
                Text(text, color = color, style = style)
            }
        }
    }
}
