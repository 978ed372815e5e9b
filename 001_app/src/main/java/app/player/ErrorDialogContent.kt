package app.player

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.Dimens
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * The body of the player's error dialog: the [errorMessage] text and up to two buttons. The
 * negative button ("Cancel") calls [onNegativeAction]; the positive one ("Continue") calls
 * [onPositiveAction], which tries the playback again. In [fullScreen] mode the content covers the
 * whole window, as over a full-screen player; otherwise it is a rounded card with side margins.
 */
@Composable
fun ErrorDialogContent(
    @StringRes errorMessage: Int,
    onPositiveAction: () -> Unit,
    onNegativeAction: () -> Unit,
    showPositiveButton: Boolean,
    showNegativeButton: Boolean,
    modifier: Modifier = Modifier,
    fullScreen: Boolean = false,
) {
    val colors = LocalAppColors.current
    val frame = if (fullScreen) {
        modifier.fillMaxSize()
    } else {
        modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.horizontalPadding * 2)
            .clip(Dimens.cardShape)
    }
    Column(
        modifier = frame
            .background(colors.surface)
            .padding(horizontal = Dimens.horizontalPadding, vertical = 24.dp)
            .testTag(ERROR_DIALOG_TAG),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(errorMessage),
            color = colors.textPrimary,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
        // With neither button the row is left out, so no empty space is kept below the text.
        if (showNegativeButton || showPositiveButton) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                if (showNegativeButton) {
                    OutlinedButton(onClick = onNegativeAction) {
                        Text(text = stringResource(R.string.cancel), color = colors.textPrimary)
                    }
                }
                if (showPositiveButton) {
                    Button(
                        onClick = onPositiveAction,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.primary,
                            contentColor = colors.onPrimary,
                        ),
                    ) {
                        Text(text = stringResource(R.string.continueButton))
                    }
                }
            }
        }
    }
}

/** Test tag of the error dialog's content. */
const val ERROR_DIALOG_TAG = "player_error_dialog"
