/*
 * Turns a stored view model, modifier, dismiss callback and flags into a two-argument composable
 * lambda that calls ConsentBanner with the Composer it is given.
 */
package app.consent.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.consent.banner.ConsentBanner

class ConsentBannerLambda(
    @JvmField val viewModel: ConsentViewModel,
    @JvmField val modifier: Modifier,
    @JvmField val onDismiss: () -> Unit,
    @JvmField val flags: Int,
    @JvmField val kind: Int,
) : Function2<Composer?, Int, Unit> {

    override fun invoke(p1: Composer?, p2: Int) {
        when (kind) {
            0 -> {
                // The lowest bit of the stored flags is set before W.b_2.u; p2 is ignored, and
                // both kind branches are identical.
                val flags = W.b_2.u(this.flags or 1)
                ConsentBanner(viewModel, modifier, onDismiss, p1, flags)
            }
            else -> {
                val flags = W.b_2.u(this.flags or 1)
                ConsentBanner(viewModel, modifier, onDismiss, p1, flags)
            }
        }
    }
}
