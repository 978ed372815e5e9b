package item

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import model.ItemModel
import theme.LocalAppColors

object ItemComposables {

    /** [item]'s title, in the app's primary colour when [selected]. */
    @Composable
    fun ItemView(item: ItemModel, selected: Boolean) {
        val colors = LocalAppColors.current
        Text(item.title, color = if (selected) colors.primary else colors.textPrimary)
    }
}
