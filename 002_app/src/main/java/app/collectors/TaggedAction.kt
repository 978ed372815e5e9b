/*
 * Acts as a one-argument callback whose behaviour depends on kind, with flag and target read
 * differently by each branch. Depending on kind it adds items to a lazy list, sets semantics
 * properties, fills a favourites tracking event, percent-encodes a single byte into a builder, or
 * passes a boolean to a receiver.
 */
package app.collectors

import analytics.TrackEvent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.semantics.SemanticsConfiguration
import app.premium.ui.ItemKeyFunction
import app1001.common.domain.model.MediaAsset
import kotlin.jvm.internal.Lambda
import tracking.assetTrackingParams

/**
 * One-argument lambda shared by several call sites. [kind] selects what [invoke] does
 * and fixes what [target] holds.
 */
class TaggedAction(
    val target: Any?,
    val flag: Boolean,
    val kind: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Takes flag first; the fields are the same as in the primary constructor.
     */
    constructor(flag: Boolean, target: Any?, kind: Int) : this(target, flag, kind)

    override fun invoke(value: Any?) {
        when (kind) {
            // Adds one lazy item per list element, with keys supplied by ItemKeyFunction.
            0 -> {
                val list = target as List<*>
                (value as LazyListScope).items(
                    list.size,
                    null,
                    ItemKeyFunction(list, 1),
                    e0.b_2(-632812321, ActiveSourceAction(list, flag), true),
                )
            }
            1 -> {
                val config = value as SemanticsConfiguration
                // The first property is set only when flag is false; the second is set in both
                // cases.
                if (!flag) {
                    config.set(P0.q_2.i, Unit)
                }
                config.set(P0.i_2.h, P0.a_2(null, T.J0(target as T.Q0_2, 1)))
            }
            2 -> {
                val event = value as TrackEvent
                // The flag chooses between the add and remove event names.
                event.name = if (flag) "action.favoritesAdd" else "action.favoritesRemove"
                val params = assetTrackingParams(target as MediaAsset)
                val attributes = event.attributes()
                // When the event has no attribute map, the asset parameters are dropped.
                if (attributes != null) {
                    for ((key, paramValue) in params) {
                        attributes[key] = paramValue
                    }
                }
            }
            3 -> {
                // Percent-encodes one byte; with the flag set a space becomes '+'.
                val byteValue = (value as Number).toByte()
                val contains = bc.b_2.a.contains(byteValue)
                val builder = target as StringBuilder
                // A byte in either set is appended as its own character. Any other byte is
                // encoded, except that with flag set a space (32) becomes '+'.
                if (!contains && !bc.b_2.f.contains(byteValue)) {
                    if (flag && byteValue == 32.toByte()) {
                        builder.append('+')
                    } else {
                        builder.append(bc.b_2.a(byteValue))
                    }
                } else {
                    builder.append(byteValue.toInt().toChar())
                }
            }
            else -> (value as app.ui.lambdas.Q_2).m(!flag && (target as () -> Boolean)())
        }
    }
}
