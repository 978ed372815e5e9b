/*
 * Defines the choices of a rating prompt. Each choice pairs a 1-based index with an icon, a label
 * and a colour, and the companion's fixed list holds all five in index order.
 */
package app1001.common.domain.model.rating

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import tv.app1001.android.R

/**
 * One choice of the rating prompt, [index] counting from 1.
 */
data class Rating(
    val index: Int,
    @DrawableRes val icon: Int,
    @StringRes val label: Int,
    val color: Color,
) {
    /**
     * Index n sits at list position n minus 1, so index 3 is at position 2.
     */
    companion object {
        /** The choices offered by the prompt, in order. */
        val ratings: List<Rating> = listOf(
            Rating(1, R.drawable.rating_1, R.string.ratingPoor, Color(0xFFE53935)),
            Rating(2, R.drawable.rating_2, R.string.ratingFair, Color(0xFFFB8C00)),
            Rating(3, R.drawable.rating_3, R.string.ratingGood, Color(0xFFFDD835)),
            Rating(4, R.drawable.rating_4, R.string.ratingVeryGood, Color(0xFF7CB342)),
            Rating(5, R.drawable.rating_5, R.string.ratingExcellent, Color(0xFF1E88E5)),
        )
    }
}
