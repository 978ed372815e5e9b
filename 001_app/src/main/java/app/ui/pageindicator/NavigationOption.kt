/*
 * Draws a fixed-length code input: a BasicTextField whose visible decoration is a row of cells.
 * Each cell shows one character of the code, with a border that marks the next cell to type into.
 * OptionField holds the text, the focus and the length filter and lays out the cells, while
 * OptionItem draws one cell. Each function opens a restart group on the given composer and runs
 * its content inside it. On closing the group, it registers a lambda holding the same arguments,
 * so that part can recompose on its own.
 */
package app.ui.pageindicator

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * The code-entry field (an SMS code): [OptionField] takes the code as text and shows it in a row of
 * [length] [OptionItem] cells, a character a cell. Both are called with the composer, as the first
 * commit's IndicatorBuilderLambda and IndicatorRenderLambda replay them on recomposition.
 */
object NavigationOption {
    /**
     * [onValueChange] gets the code and whether it has all [length] characters; [cellSize] is a
     * cell's side and [spacing] the gap between cells, in dp, as the border widths are.
     */
    fun OptionField(
        code: String, modifier: Modifier, length: Int, style: IndicatorStyle, cellSize: Float, spacing: Float,
        onValueChange: Function2<*, *, *>, readOnly: Boolean, textStyle: TextStyle, isError: Boolean,
        visualTransformation: VisualTransformation, keyboardOptions: KeyboardOptions, keyboardActions: KeyboardActions,
        interactionSource: MutableInteractionSource, shape: Shape, colors: TextFieldColors, focusedBorderWidth: Float,
        unfocusedBorderWidth: Float, composer: Composer, changed: Int, changed1: Int,
    ) {
        // The content must run between this start and the endRestartGroup below, or the composer's
        // groups no longer pair up.
        val restart = composer.startRestartGroup(-1437914611)
        // The callback arrives untyped and is used as (code, complete).
        @Suppress("UNCHECKED_CAST")
        val onCode = onValueChange as (String, Boolean) -> Unit
        // An edit longer than length is dropped without calling onCode, so the field keeps its old
        // text. With length 6, "12345" reports false, "123456" reports true, and a seventh digit
        // does nothing. Focus is read from the shared interactionSource, so the cells follow the
        // field's own focus.
        val content: @Composable () -> Unit = {
            val focused by interactionSource.collectIsFocusedAsState()
            BasicTextField(
                code, { if (it.length <= length) onCode(it, it.length == length) }, modifier, !readOnly, readOnly,
                textStyle, keyboardOptions, keyboardActions, true, visualTransformation = visualTransformation,
                interactionSource = interactionSource,
            ) {
                // The decoration draws only the cells; spacing is a plain number turned into dp
                // here.
                Row(horizontalArrangement = Arrangement.spacedBy(spacing.dp)) {
                    // There is one cell per position, filled or not: a 2-character code in a
                    // length of 6 still shows 6 cells.
                    for (index in 0 until length) {
                        OptionItem(
                            index, focused, !readOnly, isError, cellSize, colors, shape, textStyle, interactionSource,
                            style, focusedBorderWidth, unfocusedBorderWidth, code, currentComposer, 0, 0,
                        )
                    }
                }
            }
        }
        // Runs the content with the restart group's composer, passing on only the lowest bit of
        // changed.
        composableLambdaInstance(-1437914612, false, content)(restart, changed and 1)
        // endRestartGroup returns null when nothing in the group read state, and then no lambda is
        // registered.
        restart.endRestartGroup()?.updateScope(
            IndicatorBuilderLambda(
                code, modifier, length, style, cellSize, spacing, onValueChange as Function2<Composer, Int, Unit>,
                readOnly, textStyle, isError, visualTransformation, keyboardOptions, keyboardActions, interactionSource,
                shape, colors, focusedBorderWidth, unfocusedBorderWidth, changed, changed1,
            ),
        )
    }

    /**
     * Cell [index] of the code: its character, bordered per [style] in the colours' indicator
     * colour, the wider [focusedBorderWidth] on the cell to type into while the field has focus.
     */
    fun OptionItem(
        index: Int, focused: Boolean, enabled: Boolean, isError: Boolean, cellSize: Float, colors: TextFieldColors,
        shape: Shape, textStyle: TextStyle, interactionSource: MutableInteractionSource, style: IndicatorStyle,
        focusedBorderWidth: Float, unfocusedBorderWidth: Float, code: String, composer: Composer, changed: Int,
        changed1: Int,
    ) {
        // Pairs with the endRestartGroup below in the same way as in OptionField, under its own
        // key.
        val restart = composer.startRestartGroup(1906413958)
        // The wide border goes to the cell at index code.length, the next one to fill: with "12"
        // typed, that is cell 2. A full code has no such cell, so every cell then gets
        // unfocusedBorderWidth, as they do while the field is unfocused. The colour follows the
        // enabled, error and interaction state.
        val content: @Composable () -> Unit = {
            val color by colors.indicatorColor(enabled, isError, interactionSource)
            val width = (if (focused && index == code.length) focusedBorderWidth else unfocusedBorderWidth).dp
            val border = when (style) {
                IndicatorStyle.None -> Modifier
                // Draws only a bottom line, in the same colour and width as the outlined style.
                IndicatorStyle.Line -> Modifier.drawBehind {
                    // The line's centre sits half its width above the bottom, so the whole stroke
                    // stays inside the cell: a 2 dp line is centred 1 dp up.
                    val y = size.height - width.toPx() / 2
                    drawLine(color, Offset(0f, y), Offset(size.width, y), width.toPx())
                }
                else -> Modifier.border(width, color, shape)
            }
            Box(Modifier.size(cellSize.dp).then(border), Alignment.Center) {
                // Cells past the end of the code get empty text instead of failing on the index.
                Text(code.getOrNull(index)?.toString().orEmpty(), style = textStyle)
            }
        }
        // Runs the cell's content inside its restart group, passing on only the lowest bit of
        // changed.
        composableLambdaInstance(1906413959, false, content)(restart, changed and 1)
        // Registers the cell's own lambda, so one cell can redraw with these arguments without its
        // field.
        restart.endRestartGroup()?.updateScope(
            IndicatorRenderLambda(
                index, focused, enabled, isError, cellSize, colors, shape, textStyle, interactionSource, style,
                focusedBorderWidth, unfocusedBorderWidth, code, changed, changed1,
            ),
        )
    }
}
