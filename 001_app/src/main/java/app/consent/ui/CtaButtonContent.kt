/*
 * Supplies the inner content of three call-to-action buttons, each a RowScope extension so it can
 * only be placed inside a Row-based button body. Two of them show either a 24dp spinner or their
 * label, depending on the loading flag in the TelecomsActivationState passed in. The resend
 * variant always shows its label and adds a countdown while the timer is positive. Recomposing
 * with a new state is what switches between spinner, label and countdown.
 */
package app.consent.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.LocalAppColors
import app1001.common.domain.model.telecoms.TelecomsActivationState
import tv.app1001.android.R

@Composable
internal fun RowScope.CtaButtonContent(
    state: TelecomsActivationState,
) {
    // While loading, the spinner takes the label's place entirely, so no text is shown until
    // isLoading turns false.
    if (state.isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = LocalAppColors.current.primary
        )
    } else {
        Text(
            text = stringResource(R.string.continueButton),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
internal fun RowScope.ResendCtaButtonContent(
    state: TelecomsActivationState,
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.resendCode),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )

        // At a timerValue of 0 or below, only the resend label is shown.
        if (state.timerValue > 0) {
            // Lays out CountdownLabel left-to-right even when the surrounding layout direction is
            // right-to-left.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                CountdownLabel(state)
            }
        }
    }
}

@Composable
internal fun RowScope.HappyStreamingCtaButtonContent(
    state: TelecomsActivationState,
) {
    // Same loading switch as CtaButtonContent, with a different label.
    if (state.isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = LocalAppColors.current.primary
        )
    } else {
        Text(
            text = stringResource(R.string.happyStreamingButton),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
