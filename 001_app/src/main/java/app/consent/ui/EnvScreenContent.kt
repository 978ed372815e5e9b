/*
 * Shows a dialog listing values from an App1001CustomEnv: mwBaseUrl in full, and only the first
 * ten characters of the two keys followed by "...". Nothing is composed while isVisible is false.
 * A dismiss request is only reported through onDismiss, so the caller has to set isVisible to
 * false for the dialog to close. Each value sits under a centred caption, with gray dividers
 * before, between and after the entries.
 */
package app.consent.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.login.App1001CustomEnv

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EnvScreenContent(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    env: App1001CustomEnv,
) {
    // Returning early removes the dialog from composition; BasicAlertDialog does not hide itself,
    // so it stays on screen until the caller passes false here.
    if (!isVisible) return

    BasicAlertDialog(
        onDismissRequest = onDismiss,
        content = {
            Surface {
                Column(
                    modifier = Modifier
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // with(env) resolves mwBaseUrl, tv1001AppKey and apiSecretKey below to this
                    // env's properties.
                    with(env) {
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.Gray
                        )

                        // Captions fill the width so that TextAlign.Center can centre them; the
                        // value texts below wrap their content and are centred by the Column
                        // instead.
                        Text(
                            text = "mwBaseUrl", modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                        // The URL is shown untruncated, however long it is.
                        Text(
                            text = mwBaseUrl,
                            color = Color.White
                        )
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.Gray
                        )

                        Text(
                            text = "tv1001AppKey", modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                        // take(10) returns the whole string when it is shorter than ten
                        // characters, so a key of 6 characters appears in full with "..." after
                        // it; the suffix does not prove that anything was cut.
                        Text(
                            text = tv1001AppKey.take(10) + "...",
                            color = Color.White
                        )
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.Gray
                        )

                        Text(
                            text = "apiSecretKey", modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )

                        // Same ten-character cut as for tv1001AppKey.
                        Text(
                            text = apiSecretKey.take(10) + "...",
                            color = Color.White
                        )
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.Gray
                        )
                    }
                }
            }
        }
    )
}
