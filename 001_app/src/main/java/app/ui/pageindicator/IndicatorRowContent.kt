/*
 * Lays out a horizontal row of count indicator items for a content slot. Unless the skip test
 * passes, it reads a Boolean from interactionSource through A6.g_2.w and builds the row's
 * arrangement and measure policy. It then opens and sets up a layout node the same way as the
 * details pager column. Finally it emits one NavigationOption.OptionItem per index, each getting
 * that Boolean plus the same shared values.
 */
package app.ui.pageindicator

import A.l
import C.j_2
import C.m0_2
import C.m_2
import Q.n0_2
import S0.L_2
import W.o_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Shape

class IndicatorRowContent (
    private val interactionSource:l,
    private val size:Float,
    private val count: Int,
    private val enabled: Boolean,
    private val selected: Boolean,
    private val spacing: Float,
    private val colors: n0_2,
    private val shape: Shape,
    private val textStyle: L_2,
    private val style: IndicatorStyle,
    private val selectedSize: Float,
    private val unselectedSize: Float,
    private val title: String
) : Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> {
    override fun invoke(
        content: Function2<Composer, Int, Unit>,
        composer: Composer,
        intValue: Int
    ) {
        // Skip when nothing relevant changed
        if (((intValue) and 0x51) == 0x10 && (composer as o_2).y()) {
            composer.O()
        } else {
            val collectAsState = A6.g_2.w(interactionSource, composer, 0)
            val startArrangement = C.o_2.a
            val verticalAlignment = i0.c_2.n
            val alignment = m_2(verticalAlignment, 0)
            val itemSpacing = size
            // size, not spacing, sets the gap between items here; spacing is passed to each item
            // instead.
            val arrangement = j_2(itemSpacing, true, alignment)
            val rowModifier = i0.p.a
            val measurePolicy = m0_2.a(arrangement, i0.c_2.j, composer, 0)
            val composerImpl = composer as o_2
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = i0.a_2.d(composer, rowModifier)
            val factory = H0.h_2.b
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(factory)
            } else {
                composerImpl.i0()
            }
            W.b_2.s(composer, measurePolicy, H0.h_2.f)
            W.b_2.s(composer, localMap, H0.h_2.e)
            val setCompositeKeyHash = H0.h_2.i
            if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                u.a_2.p(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            W.b_2.s(composer, materialized, H0.h_2.c)
            composerImpl.U(-61626324)
            var index = 0
            // A count of 0 or less emits no items; otherwise indexes run from 0 to count - 1.
            while (index < count) {
                NavigationOption.OptionItem(
                    index,
                    (collectAsState.getValue() as Boolean),
                    enabled,
                    selected,
                    spacing,
                    colors,
                    shape,
                    textStyle,
                    interactionSource,
                    style,
                    selectedSize,
                    unselectedSize,
                    title, composer, 0, 0)
                index++
            }
            // q(false) pairs with U(-61626324) before the loop, and q(true) comes only after every
            // item has been emitted.
            composerImpl.q(false)
            composerImpl.q(true)
        }
    }
}
