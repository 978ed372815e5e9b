/*
 * Rating picker inside a rounded surface. A local selection index is set when a RatingStars entry
 * is clicked. Submit looks that index up in Rating.ratings before calling submitRating. Cancel
 * calls onDismiss and ignores the selection.
 */
package app.consent.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.rating.Rating
import tv.app1001.android.R

/**
 * The rating dialog's body: asks how [contentTitle] was, offers [Rating.ratings] (the chosen one
 * raised and in colour) and sends the chosen one to [submitRating]; [onDismiss] closes it unrated.
 */
@Composable
internal fun RatingDialogContent(
    contentTitle: String,
    submitRating: (Rating) -> Unit,
    onDismiss: () -> Unit,
) {
    // 0 while nothing is chosen (the indices count from 1).
    var selected by remember { mutableIntStateOf(0) }
    Surface(shape = RoundedCornerShape(16.dp), modifier = Modifier.padding(16.dp)) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.ratingTitle, contentTitle), textAlign = TextAlign.Center)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each entry gets whether it is the chosen one, plus the current index. Clicking
                // it stores its own index, so clicking the chosen rating again leaves it chosen.
                Rating.ratings.forEach { rating ->
                    RatingStars(rating, rating.index == selected, selected) { selected = rating.index }
                }
            }
            Row {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
                // Submit stays disabled until an index is chosen. Because the lookup uses
                // firstOrNull, an index with no matching rating sends nothing. Example: choosing
                // index 3 enables the button and submits the rating whose index is 3.
                TextButton(
                    onClick = { Rating.ratings.firstOrNull { it.index == selected }?.let(submitRating) },
                    enabled = selected != 0,
                ) { Text(stringResource(R.string.ratingSubmit)) }
            }
        }
    }
}
