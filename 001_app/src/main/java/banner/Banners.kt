/*
 * Composes three full-width banners: safe mode, ISP activation failure and no connection. All
 * three are built on one private row with the app's surface background, standard padding and 8 dp
 * spacing between children. Only the no-connection banner animates its own visibility; the other
 * two are shown or hidden by whoever calls them.
 */
package banner

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.AppColors
import theme.Dimens
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * The safe-mode banner with [message]; an empty message shows the no-connection text. The caller
 * animates it in and out.
 */
@Composable
fun SafeModeDisconnectionBanner(context: Context, message: String) {
    BannerRow {
        // The warning icon is decorative, so it has no content description.
        Image(
            painter = painterResource(R.drawable.warning_icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
        // An empty string means the caller sent no message, so the localized no-internet text from
        // the context is used instead.
        Text(
            text = message.ifEmpty { context.getString(R.string.noInternetErrorDescription) },
            color = LocalAppColors.current.textPrimary,
        )
    }
}

/** Tells the user the ISP activation failed; [onRetry] asks for it again. */
@Composable
fun IspActivationErrorBanner(onRetry: () -> Unit) {
    BannerRow {
        // Weight 1 makes the error text take the remaining width, which pushes the retry button to
        // the end.
        Text(
            text = stringResource(R.string.unknown_error),
            color = LocalAppColors.current.textPrimary,
            modifier = Modifier.weight(1f),
        )
        TextButton(onClick = onRetry) { Text(stringResource(R.string.tryAgain)) }
    }
}

/** Tells the user there is no internet connection, while [visible]. */
@Composable
fun NoConnectionBanner(visible: Boolean) {
    // AnimatedVisibility animates the banner in and out and removes it from layout while hidden.
    AnimatedVisibility(visible = visible) {
        BannerRow {
            Text(
                text = stringResource(R.string.noInternetErrorDescription),
                color = LocalAppColors.current.textPrimary,
            )
        }
    }
}

/**
 * Shared layout of the banners. The content runs in RowScope, so children can use weight.
 */
@Composable
private fun BannerRow(content: @Composable RowScope.() -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.surface)
            .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.verticalPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
