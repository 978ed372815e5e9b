/*
 * Shows a bottom sheet for activating the TOD package, and draws it only while the caller's
 * visible flag is true. The caller owns all state. The back and close icons report through onBack
 * and onClose. The button reports the fixed plan id through onSelect. While activation runs, the
 * caller sets isActivationProgress, which disables the button and swaps its label for a spinner.
 */
package tod

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.Dimens
import tv.app1001.android.R

/** Plan id [TodSelectorModal] selects: the TOD package code. */
const val TOD_PLAN_ID = "tod"

/**
 * The ISP bottom sheet that activates the TOD package, while [visible]. Its button sends
 * [TOD_PLAN_ID] to [onSelect] and shows progress instead while [isActivationProgress].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TodSelectorModal(
    visible: Boolean,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onSelect: (String) -> Unit,
    isActivationProgress: Boolean,
) {
    // Returning early drops the sheet from composition entirely, so hiding it depends on the
    // caller setting visible to false.
    if (!visible) return
    // Swiping the sheet away or tapping outside it calls onClose, the same as the close icon.
    ModalBottomSheet(onDismissRequest = onClose) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.horizontalPadding),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
                // The weight lets the title fill the room between the two icons and keeps the
                // close icon at the row's end.
                Text(
                    text = stringResource(R.string.packageName, "TOD"),
                    modifier = Modifier.weight(1f),
                )
                IconButton(onClick = onClose) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            }
            // The button is disabled during activation, so repeated taps cannot send the plan id
            // again until the caller clears the flag.
            Button(
                onClick = { onSelect(TOD_PLAN_ID) },
                enabled = !isActivationProgress,
                modifier = Modifier.fillMaxWidth(),
            ) {
                if (isActivationProgress) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp))
                } else {
                    Text(stringResource(R.string.continueButton))
                }
            }
        }
    }
}
