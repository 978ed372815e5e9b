package app.consent

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.ui.common.ActionButton
import app1001.common.domain.model.consent.ConsentUserResponse

/** The consent sheet's body: the consent asked for in [currentLang], accepted by [onAccept] or closed by [onClose]. */
@Composable
fun ConsentScreen(response: ConsentUserResponse, currentLang: String, onAccept: () -> Unit, onClose: () -> Unit) {
    Column(Modifier.testTag("consent_${response.consentCode}_$currentLang")) {
        Text(response.consentCode)
        ActionButton("Accept", "consent_accept", onAccept)
        ActionButton("Close", "consent_close", onClose)
    }
}
