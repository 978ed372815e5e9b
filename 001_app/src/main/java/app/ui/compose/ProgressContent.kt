/*
 * Serves two roles chosen by kind. With kind 0 it is a composable body that draws the drawable
 * whose id is in state, tinted with the theme's onPrimary using SrcIn. With any other kind it is a
 * callback that stores its Number argument, as an Int, into the same state, so a kind 0 instance
 * sharing that state draws the new id when it recomposes.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image as ProgressIndicator
import theme.AppColors
import theme.LocalAppColors

class ProgressContent(private val state: MutableIntState, private val kind: Int) : (Any?, Any?) -> Unit {

  @OptIn(InternalComposeApi::class)
  override fun invoke(first: Any?, second: Any?) {
    if (kind == 0) {
      val composer = first as Composer
      // When the masked changed bits equal 2 and the composer reports skipping, the whole body is
      // skipped, so neither the painter nor the tint is rebuilt.
      if (((second as Number).toInt() and 0xb) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        val painter = composableLambdaInstance(-1647318739, false, @Composable { painterResource(state.intValue) })(composer, 0) as Painter
        composer.startReplaceGroup(-1647318738)
        val colors: AppColors = composer.consume(LocalAppColors)
        composer.endReplaceGroup()
        val tint = colors.onPrimary
        composableLambdaInstance(-1647318737, false, @Composable { ProgressIndicator(painter, null, colorFilter = ColorFilter.tint(tint, BlendMode.SrcIn)) })(composer, 0)
      }
    } else {
      val index = (first as Number).toInt()
      state.intValue = index
    }
  }
}
