/*
 * Packs the arguments of one of two composable calls into a single two-argument function object,
 * so the call can run later with a Composer. Both constructors fill the same untyped slots, and
 * invoke casts them back according to kind before forwarding them.
 */
package app.subscription.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.feature.actions.AnalyticsEventAction
import app1001.common.domain.model.isp.SubscriptionValidityState
import app.util.ActionCallback
import call.MobileCallRequestButton
import runtime.ChangedFlags
import shape.ButtonShape
import text.LabelStyle
import widget.ButtonStyle
import kotlin.jvm.internal.Lambda

/**
 * Fields are typed Any? because a slot holds different types depending on kind, so each slot must
 * be read back under the same kind it was filled for.
 */
class ValidityContentLambda private constructor(
    private val kind: Int,
    private val state: Any?,
    private val label: Any?,
    private val subtitle: Any?,
    private val timeMillis: Long,
    private val textStyle: Any?,
    private val enabled: Boolean,
    private val callback: Any?,
    private val changedFlags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Builds the banner form; kind is the last parameter here but is stored first, and a kind
     * other than 0 or 1 would send these banner arguments down the button branch.
     */
    constructor(
        state: SubscriptionValidityState,
        label: String,
        subtitle: String,
        timeMillis: Long,
        textStyle: String,
        enabled: Boolean,
        callback: AnalyticsEventAction,
        changedFlags: Int,
        kind: Int,
    ) : this(kind, state, label, subtitle, timeMillis, textStyle, enabled, callback, changedFlags)

    /**
     * Always stores kind 2 and places arguments by position: callback into state, modifier into
     * label and callbackB into callback, matching the order the else branch reads them back.
     */
    constructor(
        enabled: Boolean,
        callback: ActionCallback,
        modifier: Modifier,
        timeMillis: Long,
        subtitle: ButtonStyle,
        textStyle: LabelStyle,
        callbackB: ButtonShape,
        changedFlags: Int,
    ) : this(2, callback, modifier, subtitle, timeMillis, textStyle, enabled, callbackB, changedFlags)

    // Kinds 0 and 1 render the validity banner, any other kind the call request button.
    override fun invoke(composer: Composer, changed: Int) {
        // Each branch passes the stored changedFlags with its lowest bit set through
        // ChangedFlags.update instead of the changed argument; for example, 4 becomes 5.
        when (kind) {
            0 -> SubscriptionValidityBanner(
                state as SubscriptionValidityState,
                label as String,
                subtitle as String,
                timeMillis,
                textStyle as String,
                enabled,
                callback as AnalyticsEventAction,
                composer,
                ChangedFlags.update(changedFlags or 1),
            )
            // Makes the same call with the same arguments as kind 0.
            1 -> SubscriptionValidityBanner(
                state as SubscriptionValidityState,
                label as String,
                subtitle as String,
                timeMillis,
                textStyle as String,
                enabled,
                callback as AnalyticsEventAction,
                composer,
                ChangedFlags.update(changedFlags or 1),
            )
            else -> MobileCallRequestButton(
                enabled,
                state as ActionCallback,
                label as Modifier,
                timeMillis,
                subtitle as ButtonStyle,
                textStyle as LabelStyle,
                callback as ButtonShape,
                composer,
                ChangedFlags.update(changedFlags or 1),
            )
        }
    }
}
