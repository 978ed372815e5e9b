/*
 * Captures every argument of one NavigationOption.OptionField call, together with its changed and
 * changedMask flags. Invoking the object as a (Composer, Int) function issues that same call again
 * with the composer it is given.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.pageindicator

import androidx.compose.foundation.interaction.MutableInteractionSource as l
import androidx.compose.foundation.text.KeyboardActions as b0_2
import androidx.compose.foundation.text.KeyboardOptions as c0_2
import androidx.compose.material.TextFieldColors as n0_2
import androidx.compose.ui.text.TextStyle as L_2
import androidx.compose.ui.text.input.VisualTransformation as E_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * The field order mirrors OptionField's parameter list; contentPadding (c0_2) and paddings (b0_2)
 * are forwarded unchanged in those same slots.
 */
class IndicatorBuilderLambda (
    private val title: String,
    private val modifier: Modifier,
    private val count: Int,
    private val style: IndicatorStyle,
    private val selectedWidth: Float,
    private val unselectedWidth: Float,
    private val content: Function2<Composer, Int, Unit>,
    private val enabled: Boolean,
    private val textStyle: L_2,
    private val selected: Boolean,
    private val textAlign: E_2,
    private val contentPadding: c0_2,
    private val paddings: b0_2,
    private val interactionSource: l,
    private val shape: Shape,
    private val colors: n0_2,
    private val minWidth: Float,
    private val minHeight: Float,
    private val changed: Int,
    private val changedMask: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, intValue: Int) {
        // changed gets its low bit set before updateChangedFlags, while changedMask only passes
        // through it. intValue is ignored. Arguments are positional and must follow OptionField's
        // parameter order.
        val originalChanged = updateChangedFlags(changed or 1)
        val overridden = updateChangedFlags(changedMask)
        val shape = this.shape
        val colors = this.colors
        // Nothing is recomputed here: every captured value is forwarded as is, and the call's
        // flags come from the two updated values above.
        NavigationOption.OptionField(
            title,
            modifier,
            count,
            style,
            selectedWidth,
            unselectedWidth,
            content,
            enabled,
            textStyle,
            selected,
            textAlign,
            contentPadding,
            paddings,
            interactionSource,
            shape,
            colors,
            minWidth,
            minHeight,
            composer,
            originalChanged,
            overridden)

    }
}
