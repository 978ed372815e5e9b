package app.feature.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.safeMode.SafeModeActivationState
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * The banners over the bottom bar: the safe-mode banner while [bannerState] holds true, unless a
 * restriction is counting ([isRestrictionFree] false) or the cast sheet covers it. Its action
 * ([onAction]) switches family mode, as [safeModeState] tells it is on or off.
 */
@Composable
fun StatusBanners(
    bannerState: MutableState<*>,
    isRestrictionFree: Boolean,
    isCastSheetVisible: Boolean,
    onAction: () -> Unit,
    safeModeState: SafeModeActivationState,
    modifier: Modifier,
) {
    if (bannerState.value != true || !isRestrictionFree || isCastSheetVisible) return
    val colors = LocalAppColors.current
    Row(
        modifier = modifier
            .background(colors.surface, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.safeModeWarningTitle), color = colors.onSurface, modifier = Modifier.weight(1f))
        TextButton(onClick = onAction) {
            Text(stringResource(if (safeModeState.activateSafeMode) R.string.turnOff else R.string.turnOn))
        }
    }
}
