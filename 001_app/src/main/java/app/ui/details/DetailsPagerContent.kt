package app.ui.details

import C.C_2
import W.o_2
import android.content.res.Configuration
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.ui.sizes.ItemDimensions
import app.ui.slider.SliderRow
import app.ui.trailer.TrailerAndMore
import app.ui.util.ScreenModifiers
import app1001.common.domain.model.Asset
import app1001.common.domain.model.ContentDetailsTabType
import app1001.common.domain.model.Movie
import app1001.common.domain.model.cms.Container
import com.google.accompanist.pager.PagerScope
import java.util.ArrayList

/**
 * Pager page content: each page index picks its tab from tabTypes and lays out that tab's content
 * in a column. maxItems and onItemSelected go to every slider row built here.
 */
class DetailsPagerContent(
    private val tabTypes:ArrayList<ContentDetailsTabType>,
    private val containers:List<Container>,
    private val movie: Movie,
    private val enabled: Boolean,
    private val onItemSelected: (Asset) -> Unit,
    private val maxItems: Int,
    private val onTrailerSelected: (Movie) -> Unit
) : Function4<PagerScope, Int, Composer, Int, Unit>{
    override fun invoke(
        scope: PagerScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        if ((changed and 0x70) == 0) {
            // Bits 0x70 of changed belong to index; when the caller left them unset they are
            // filled with 32 or 16 from e(index) before the skip test.
            dirty = changed or (if ((composer as o_2).e(index)) 32 else 16)
        }
        val composerImpl = composer as o_2
        // Skip when nothing relevant changed
        if ((dirty and 0x2d1) == 144 && composerImpl.y()) {
            composerImpl.O()
        } else {
            val base = i0.p.a
            val modifier = androidx.compose.foundation.layout.a_2.i(
                androidx.compose.foundation.layout.c_2.c(base, 1.0f),
                androidx.compose.foundation.layout.a_2.c(0.0f, 24f, 0.0f, 0.0f, 13)
            )
            // Each U call with a constant key is closed by q(false) before its branch ends; these
            // pairs must stay balanced for the composer's group nesting.
            composerImpl.U(-1210152508)
            // Wide screens get an additional screen-dependent modifier
            val screenModifier =
                if ((composerImpl.k(AndroidCompositionLocals_androidKt.a) as Configuration).screenWidthDp > 904)
                    ScreenModifiers.withScreenPadding(base, ScreenModifiers.screenPadding(composerImpl))
                else base
            composerImpl.q(false)
            val columnModifier = modifier.then(screenModifier)
            val measurePolicy = C_2.a(C.o_2.c, i0.c_2.m, composerImpl, 0)
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = i0.a_2.d(composerImpl, columnModifier)
            val factory = H0.h_2.b
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(factory)
            } else {
                composerImpl.i0()
            }
            W.b_2.s(composerImpl, measurePolicy, H0.h_2.f)
            W.b_2.s(composerImpl, localMap, H0.h_2.e)
            val setCompositeKeyHash = H0.h_2.i
            // The key hash is written on the O path and whenever I() no longer matches the hash
            // read above.
            if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                u.a_2.p(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            W.b_2.s(composerImpl, materialized, H0.h_2.c)
            // index must lie within tabTypes; a page beyond its size throws
            // IndexOutOfBoundsException.
            when (tabTypes[index]) {
                ContentDetailsTabType.TRAILER -> {
                    composerImpl.U(-2012268676)
                    TrailerAndMore.TrailerAndMore2(
                        movie,
                        TrailerClickAction(onTrailerSelected, movie),
                        null,
                        composerImpl,
                        Movie.`$stable`
                    )
                    composerImpl.q(false)
                }
                ContentDetailsTabType.TRAILER_AND_MORE -> {
                    composerImpl.U(-2013097988)
                    // One slider row per container, in list order; an empty list leaves this tab
                    // blank apart from the column itself.
                    containers.forEach {
                        val defaultSize = ItemDimensions.defaultSize
                        val itemHeight = ItemDimensions.heightFor(it.template.itemType)
                        SliderRow.SliderItems(
                            enabled,
                            it.items,
                            DetailsComposableSingletons.sliderItemContent,
                            3,
                            itemHeight,
                            onItemSelected,
                            false,
                            maxItems,
                            false,
                            composerImpl,
                            100663744
                        )
                    }
                    composerImpl.q(false)
                }
                // EPISODES and any other tab type render nothing but still open and close a group
                // under their own key.
                ContentDetailsTabType.EPISODES -> {
                    composerImpl.U(-2013183331)
                    composerImpl.q(false)
                }
                else -> {
                    composerImpl.U(-2012036641)
                    composerImpl.q(false)
                }
            }
            // q(true) closes what Y() opened for the column, so it has to come after every tab
            // branch.
            composerImpl.q(true)
        }
    }
}
