/*
 * Holds the arguments of one of two composable calls so that the call can be made again when its
 * scope restarts. Each secondary constructor packs its parameters into the shared positional
 * fields and fixes kind. invoke casts those fields back and repeats the call with the composer it
 * receives. Kind 0 repeats FieldCards.fieldCard, and any other kind repeats TextFieldDecorationBox
 * on the stored TextFieldDefaults object. In both kinds the field names differ from what the
 * fields hold, so each constructor and its matching invoke branch must keep the same positions.
 */
package app.ui.settings

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.VisualTransformation
import components.FieldCards
import kotlin.jvm.internal.Lambda

/**
 * Recomposition lambdas that call a composable again with its captured arguments; [kind] selects the target.
 */
class ComposeStateFunction private constructor(
    val kind: Int,
    val target: Any?,
    val text: String,
    val content: Any?,
    val enabled: Boolean,
    val selected: Boolean,
    val state: Any?,
    val interaction: InteractionSource?,
    val active: Boolean,
    val trailingSlot: Any?,
    val colors: Function<*>?,
    val leadingSlot: Function<*>?,
    val endSlot: Function<*>?,
    val shape: Any?,
    val textStyle: Any?,
    val owner: Any?,
    val changedA: Int,
    val changedB: Int,
    val changedC: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Kind 1 layout: target holds the defaults object and content the inner text field. selected
     * holds the single-line flag, state the visual transformation and active the error flag.
     * trailingSlot, colors, leadingSlot and endSlot hold the label, placeholder, leading icon and
     * trailing icon. textStyle holds the colors and owner the content padding. changedA, changedB
     * and changedC carry the two changed words and the default mask.
     */
    constructor(
        defaults: TextFieldDefaults,
        value: String,
        innerTextField: Function2<*, *, *>?,
        enabled: Boolean,
        singleLine: Boolean,
        visualTransformation: VisualTransformation?,
        interactionSource: InteractionSource?,
        isError: Boolean,
        label: Function2<*, *, *>?,
        placeholder: Function2<*, *, *>?,
        leadingIcon: Function2<*, *, *>?,
        trailingIcon: Function2<*, *, *>?,
        shape: Shape?,
        colors: TextFieldColors?,
        contentPadding: PaddingValues?,
        changed: Int,
        changed1: Int,
        defaultMask: Int
    ) : this(
        1, defaults, value, innerTextField, enabled, singleLine, visualTransformation, interactionSource, isError,
        label, placeholder, leadingIcon, trailingIcon, shape, colors, contentPadding, changed, changed1, defaultMask
    )

    /**
     * Kind 0 layout: target holds the modifier, content the style, state the controller,
     * trailingSlot the focus requester and colors the labels. leadingSlot and endSlot hold the
     * click and clear callbacks. shape, textStyle and owner hold the value-change, focus-change
     * and done callbacks. changedA is the plain flags argument, changedB the changed word and
     * changedC the default mask.
     */
    constructor(
        modifier: Modifier?,
        enabled: Boolean,
        style: FieldStyle?,
        text: String,
        controller: FieldController?,
        interactionSource: MutableInteractionSource?,
        focusRequester: FocusRequester?,
        labels: FieldLabels?,
        selected: Boolean,
        active: Boolean,
        flags: Int,
        onClick: Function0<*>?,
        onClear: Function0<*>?,
        onValueChange: Function1<*, *>?,
        onFocusChange: Function1<*, *>?,
        onDone: Function1<*, *>?,
        changed: Int,
        defaultMask: Int
    ) : this(
        0, modifier, text, style, enabled, selected, controller, interactionSource, active, focusRequester, labels,
        onClick as Lambda<*>?, onClear as Lambda<*>?, onValueChange, onFocusChange, onDone, flags, changed, defaultMask
    )

    /**
     * p1 must be the Composer and p2 a Number; any other type makes the casts throw
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                // Setting bit 0 forces the restarted call to recompose instead of skipping.
                // updateChangedFlags adjusts the rest of the changed flags for a call made from a
                // restart; the default mask is passed as stored.
                val flags = updateChangedFlags(changedB or 1)
                // changedA is passed unmodified because it is fieldCard's flags parameter, not a
                // changed word; only changedB is rewritten before the call.
                FieldCards.fieldCard(
                    target as Modifier?, enabled, content as FieldStyle?, text, state as FieldController?,
                    interaction as MutableInteractionSource?, trailingSlot as FocusRequester?, colors as FieldLabels?,
                    selected, active, changedA, leadingSlot as Function0<*>?, endSlot as Function0<*>?,
                    shape as Function1<*, *>?, textStyle as Function1<*, *>?, owner as Function1<*, *>?,
                    composer, flags, changedC
                )
            }
            else -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                // Only the first changed word gets bit 0 forced on. The second word is only
                // adjusted by updateChangedFlags, and the default mask in changedC passes through
                // as stored.
                val flags = updateChangedFlags(changedA or 1)
                val flags1 = updateChangedFlags(changedB)
                val fieldShape = shape as Shape?
                val defaultMask = changedC
                (target as TextFieldDefaults).TextFieldDecorationBox(
                    text, content as Function2<*, *, *>?, enabled, selected, state as VisualTransformation?,
                    interaction, active, trailingSlot as Function2<*, *, *>?, colors as Function2<*, *, *>?,
                    leadingSlot as Function2<*, *, *>?, endSlot as Function2<*, *, *>?, fieldShape,
                    textStyle as TextFieldColors?, owner as PaddingValues?, composer, flags, flags1, defaultMask
                )
            }
        }
    }
}
