package app1001.common.domain.model.rating

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

/**
 * One choice of the rating prompt, [index] counting from 1.
 */
data class Rating(
    val index: Int,
    @DrawableRes val icon: Int,
    @StringRes val label: Int,
    val color: Color,
) {
    companion object {
        /** The choices offered by the prompt, in order. */
        val ratings: List<Rating> = emptyList()
    }
}
