package app.consent.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app1001.common.domain.model.telecoms.TelecomsActivationState

/** The time left before the telecom code can be sent again, as m:ss (2:00 down to 0:01). */
@Composable
internal fun CountdownLabel(state: TelecomsActivationState) {
    Text(
        text = "%d:%02d".format(state.timerValue / 60, state.timerValue % 60),
        fontSize = 16.sp,
        modifier = Modifier.padding(start = 6.dp),
    )
}
