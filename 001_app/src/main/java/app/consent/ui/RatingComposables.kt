/*
 * Renders rating UI: a dialog wrapping RatingDialogContent, and a single rating item whose icon
 * and label react to focus. RatingDialog composes nothing while isVisible is false, and it passes
 * onDismiss both to the dialog and to the content, so a dismiss from either place reaches the
 * caller. RatingStars drives three animations from isFocused, all running linearly over
 * animationDuration milliseconds: the icon's top padding, its size and its colour saturation. The
 * label's colour and weight change with focus at once, without animation.
 */
package app.consent.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app1001.common.domain.model.rating.Rating
import androidx.compose.animation.core.LinearEasing
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.DialogProperties

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun RatingDialog(
    isVisible: Boolean,
    contentTitle: String,
    onDismiss: () -> Unit,
    submitRating: (Rating) -> Unit,
    modifier: Modifier = Modifier
) {
    if (!isVisible) return

    // The arguments are positional: the dismiss callback, the modifier, then properties.
    // usePlatformDefaultWidth = false lets the content set its own width instead of the platform's
    // default dialog width.
    BasicAlertDialog(
        onDismiss,
        Modifier,
        DialogProperties(usePlatformDefaultWidth = false)
    ) {
        RatingDialogContent(
            contentTitle = contentTitle,
            submitRating = submitRating,
            onDismiss = onDismiss
        )
    }
}

@Composable
internal fun RatingStars(
    rating: Rating,
    isFocused: Boolean,
    itemCount: Int,
    modifier: Modifier = Modifier,
    animationDuration: Int = 300,
    onClick: () -> Unit
) {
    // Animates the icon's top padding from 4dp when unfocused to 0dp when focused.
    val brightness by animateDpAsState(
        targetValue = if (isFocused) 0.dp else 4.dp,
        animationSpec = tween(
            durationMillis = animationDuration,
            easing = LinearEasing
        ),
        label = ""
    )

    // The icon grows 8dp on focus while the padding above shrinks by 4dp, so the column gets 4dp
    // taller overall: 4 + 44 = 48dp becomes 0 + 52 = 52dp.
    val size by animateDpAsState(
        targetValue = if (isFocused) 52.dp else 44.dp,
        animationSpec = tween(
            durationMillis = animationDuration,
            easing = LinearEasing
        ),
        label = "size"
    )

    // With the default 300ms, saturation is 0.5 at 150ms into a focus change, so colour fades in
    // gradually rather than switching.
    val saturation by animateFloatAsState(
        targetValue = if (isFocused) 1f else 0f,
        animationSpec = tween(
            durationMillis = animationDuration,
            easing = LinearEasing
        ),
        label = "saturation"
    )

    // The caller's modifier sizes and places the Box, and the Column stays centred inside it while
    // the icon grows and shrinks.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both the icon and the label call the same onClick. Because clip comes before
            // clickable, the press indication is drawn inside the circle.
            Image(
                painter = painterResource(id = rating.icon),
                modifier = Modifier
                    .padding(top = brightness)
                    .size(size)
                    .clip(CircleShape)
                    .clickable(onClick = onClick),
                contentDescription = "",
                contentScale = ContentScale.Crop,
                // Unfocused icons are shown desaturated
                colorFilter = ColorFilter.colorMatrix(
                    ColorMatrix().apply {
                        // Saturation 1 leaves the icon's colours unchanged, and 0 renders it in
                        // greyscale.
                        setToSaturation(saturation)
                    }
                )
            )
            // Only the rating whose index equals itemCount takes its own colour, and only while
            // focused. In every other case, including no match, the colour falls back to gray.
            Text(
                text = stringResource(rating.label),
                modifier = Modifier
                    .clickable(onClick = onClick),
                color = Rating.ratings.find { it.index == itemCount && isFocused }?.color
                    ?: Color.Gray,
                fontWeight = if (isFocused) FontWeight.Bold else FontWeight.Normal
            )
        }
    }
}
