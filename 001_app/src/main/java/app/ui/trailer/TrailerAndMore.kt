/*
 * Draws a detail screen's trailer card: a full-width box 120 dp high, with the theme's side
 * padding and card shape, filled with the surface colour. The box's test tag carries the movie's
 * id, and a tap on it calls the given callback. Its label is the watchTrailer string formatted
 * with the movie's title.
 */
package app.ui.trailer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.Movie
import theme.Dimens
import theme.LocalAppColors
import tv.app1001.android.R

/** The trailer entry of a detail screen's extras. */
object TrailerAndMore {
    /** A card naming [movie]'s trailer that calls [onClick] when tapped. */
    @Composable
    fun TrailerAndMore2(movie: Movie, onClick: () -> Unit, modifier: Modifier?) {
        val colors = LocalAppColors.current
        // Modifier order matters. Clip comes before background, so the fill takes the card shape,
        // and before clickable, so the ripple stays inside it. Padding comes first, so the side
        // padding is not part of the tap area. A null modifier falls back to a plain Modifier.
        Box(
            modifier = (modifier ?: Modifier)
                .padding(horizontal = Dimens.horizontalPadding)
                .fillMaxWidth()
                .height(120.dp)
                .clip(Dimens.cardShape)
                .background(colors.surface)
                .clickable(onClick = onClick)
                .testTag("trailer_${movie.id}"),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.watchTrailer, movie.title),
                color = colors.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}
