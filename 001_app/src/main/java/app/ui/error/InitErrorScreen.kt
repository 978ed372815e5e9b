package app.ui.error

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.Dimens
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * The "init-error?status={applicationStatus}" route: the app start could not get its
 * configuration. Shows why, the [status] name it was opened with, and a button that asks for the
 * configuration again through [onRetry].
 */
@Composable
fun InitErrorScreen(
    status: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalAppColors.current
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.background)
            .padding(horizontal = Dimens.horizontalPadding * 2)
            .testTag(INIT_ERROR_TAG),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.error_no_backend),
            color = colors.textPrimary,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
        // The status name (ERROR, ...) the navigation put into the route.
        Text(
            text = status,
            color = colors.secondaryText,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.testTag(INIT_ERROR_STATUS_TAG),
        )
        Button(
            onClick = onRetry,
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.primary,
                contentColor = colors.onPrimary,
            ),
        ) {
            Text(text = stringResource(R.string.continueButton))
        }
    }
}

/** Test tag of the init-error screen's root. */
const val INIT_ERROR_TAG = "init_error"

/** Test tag of the text showing the status. */
const val INIT_ERROR_STATUS_TAG = "init_error_status"
