/*
 * Composable layout that, unless isHidden is true, places a PremiumPanel inside a Row. The panel's
 * header is a RetryHeader wired to onRetry, and its content is a PremiumButtonContent. showBadge
 * is passed on as that content's showLockOverlay, so the lock banner still also depends on
 * contentType.
 */
package app.collectors

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.header.RetryHeader
import app.ui.panel.PremiumPanel
import app1001.common.domain.model.Action
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType

class PremiumContentLayout(
    val isHidden: Boolean,
    val onRetry: () -> Unit,
    val showBadge: Boolean,
    val contentType: PremiumContentType,
    val state: f1.m_2,
    val mediaAsset: MediaAsset,
    val enabled: Boolean,
    val onAction: (Action) -> Unit
) {

    @Composable
    operator fun invoke() {
        // When isHidden is true, nothing is emitted at all, not even the empty Row or the retry
        // header.
        if (!isHidden) {
            Row(modifier = c_2.c(Modifier, 1.0f)) {
                PremiumPanel(
                    modifier = c_2.c(Modifier, 1.0f),
                    header = { RetryHeader(onRetry)() },
                    content = {
                        PremiumButtonContent(showBadge, contentType, state, mediaAsset, enabled, onAction)()
                    }
                )
            }
        }
    }
}
