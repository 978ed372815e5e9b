/*
 * Captures the arguments of one NavigationOption.OptionItem call, together with its changed and
 * changedMask flags, and issues that call again with whatever composer it is invoked with.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.pageindicator

import androidx.compose.foundation.interaction.MutableInteractionSource as l
import androidx.compose.material.TextFieldColors as n0_2
import androidx.compose.ui.text.TextStyle as L_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Shape

class IndicatorRenderLambda (
    private val index: Int,
    private val selected: Boolean,
    private val itemEnabled: Boolean,
    private val animated: Boolean,
    private val width: Float,
    private val colors: n0_2,
    private val shape: Shape,
    private val textStyle: L_2,
    private val interaction: l,
    private val style: IndicatorStyle,
    private val selectedSize: Float,
    private val unselectedSize: Float,
    private val title: String,
    private val changed: Int,
    private val changedMask: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The force argument plays no part. Only changed has its low bit forced on before
     * updateChangedFlags, and all captured values reach OptionItem in its parameter order.
     */
    override fun invoke(composer: Composer, force: Int) {
        val updatedChanged = updateChangedFlags(changed or 1)
        val updatedMask = updateChangedFlags(changedMask)
        val unselectedSize = this.unselectedSize
        val title = this.title
        NavigationOption.OptionItem(
            index,
            selected,
            itemEnabled,
            animated,
            width,
            colors,
            shape,
            textStyle,
            interaction,
            style,
            selectedSize,
            unselectedSize,
            title,
            composer,
            updatedChanged,
            updatedMask
        )
    }
}
