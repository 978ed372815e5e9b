/*
 * Draws one toggle icon as a composable lambda. Kind 0 shows a pause or play icon, and any other
 * kind shows a volume off or on icon, chosen by the Boolean in playingState. When the change bits
 * say nothing changed and the composer is skipping, the body is skipped. Otherwise the painter is
 * loaded inside its own replace group and handed to an Image.
 */
package app.player

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.State
import tv.app1001.android.R

class PlayPauseButtonLambda(
    val playingState: State<*>,
    val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p1 is not read; p2 must be the Composer and p3 the change flags as a Number.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                // 0x51 keeps bits 0, 4 and 6: flags 16 give 16 and allow the skip, while flags 17
                // give 17 and always redraw.
                if (intValue and 0x51 != 16 || !(p2 as Composer).skipping) {
                    // A null or non-Boolean value throws here; true picks ic_pause and false picks
                    // ic_play.
                    val painter = if (playingState.value as Boolean) {
                        val composerImpl = composer
                        // Each branch uses its own group key, so the slot table keeps the two
                        // painters apart when the Boolean flips.
                        composerImpl.startReplaceGroup(-2074476976)
                        val icon = composableLambdaInstance(-2074476975, false, @Composable { painterResource(R.drawable.ic_pause) })(composerImpl, 0) as Painter
                        composerImpl.endReplaceGroup()
                        icon
                    } else {
                        val composerImpl = composer
                        composerImpl.startReplaceGroup(-2074474833)
                        val icon = composableLambdaInstance(-2074474832, false, @Composable { painterResource(R.drawable.ic_play) })(composerImpl, 0) as Painter
                        composerImpl.endReplaceGroup()
                        icon
                    }
                    // The Image is given no content description.
                    composableLambdaInstance(-2074470000, false, @Composable { Image(painter, null) })(composer, 0)
                } else {
                    (p2 as Composer).skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if (intValue and 0x51 != 16 || !(p2 as Composer).skipping) {
                    // true picks volume_off and false picks volume_on.
                    val painter = if (playingState.value as Boolean) {
                        val composerImpl = composer
                        composerImpl.startReplaceGroup(116284224)
                        val icon = composableLambdaInstance(116284225, false, @Composable { painterResource(R.drawable.volume_off) })(composerImpl, 0) as Painter
                        composerImpl.endReplaceGroup()
                        icon
                    } else {
                        val composerImpl = composer
                        composerImpl.startReplaceGroup(116380417)
                        val icon = composableLambdaInstance(116380418, false, @Composable { painterResource(R.drawable.volume_on) })(composerImpl, 0) as Painter
                        composerImpl.endReplaceGroup()
                        icon
                    }
                    composableLambdaInstance(116290000, false, @Composable { Image(painter, null) })(composer, 0)
                } else {
                    (p2 as Composer).skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
