/*
 * Holds the spacing and card corner shape shared across screens, as fixed density-independent
 * values.
 */
package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Shared spacing and shapes. */
object Dimens {
    val horizontalPadding: Dp = 16.dp
    val verticalPadding: Dp = 8.dp
    val cardShape: Shape = RoundedCornerShape(8.dp)
}
