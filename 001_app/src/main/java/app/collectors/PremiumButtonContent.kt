/*
 * Composable content that shows PlayerStateChecks.PremiumLockBanner only when showLockOverlay is
 * true and contentType.isOsn() is false. Otherwise it emits nothing. The banner gets its label
 * from getProviderLabel for the asset's premiumContentType. Its onClick sends Action.Login to
 * onAction.
 */
package app.collectors

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.player.ui.PlayerStateChecks
import app.player.ui.getProviderLabel
import app1001.common.domain.model.Action
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType

class PremiumButtonContent(
    val showLockOverlay: Boolean,
    val contentType: PremiumContentType,
    val state: f1.m_2,
    val mediaAsset: MediaAsset,
    val enabled: Boolean,
    val onAction: (Action) -> Unit
) {

    @Composable
    operator fun invoke() {
        if (showLockOverlay && !contentType.isOsn()) {
            val modifier = c_2.r(Modifier, null, 3)
            val label = getProviderLabel(mediaAsset, mediaAsset.premiumContentType)
            // remember is keyed on onAction, so the same LoginActionLambda is kept across
            // recompositions. A new one is built only when onAction changes.
            val onLogin = remember(onAction) { LoginActionLambda(onAction) }
            PlayerStateChecks.PremiumLockBanner(
                modifier = modifier,
                state = state,
                label = label,
                enabled = enabled,
                onClick = onLogin
            )
        }
    }
}
