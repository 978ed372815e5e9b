/*
 * Renders one page of a details pager. invoke looks up the tab type for the page index and emits a
 * full-width column node with a 24dp top inset, adding screen padding on screens wider than 904dp.
 * It then fills that column with the tab's content. The column node is built step by step on the
 * composer: it is opened, created or reused, given its measure policy, composition locals, key
 * hash and modifier, and only then are the tab's children emitted before the node is closed.
 * TRAILER shows the trailer block, TRAILER_AND_MORE shows one slider row per container, and every
 * other tab leaves the column empty.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.details

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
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
 * tabTypes is indexed by the pager page index, so it needs an entry for every page. containers,
 * enabled, onItemSelected and maxItems are read only on the TRAILER_AND_MORE tab, and movie and
 * onTrailerSelected only on the TRAILER tab.
 */
class DetailsPagerContent(
    private val tabTypes:ArrayList<ContentDetailsTabType>,
    private val containers:List<Container>,
    private val movie: Movie,
    private val enabled: Boolean,
    private val onItemSelected: (Asset) -> Unit,
    private val maxItems: Int,
    private val onTrailerSelected: (Movie) -> Unit
) {
    @OptIn(InternalComposeApi::class)
    @Composable
    operator fun invoke(
        scope: PagerScope,
        index: Int,
    ) {
        val composer = currentComposer
        val changed = 0
        var dirty = changed
        if ((changed and 0x70) == 0) {
            // Bits 0x70 of changed belong to index; when the caller left them unset they are
            // filled with 32 or 16 from changed(index) before the skip test.
            dirty = changed or (if (composer.changed(index)) 32 else 16)
        }
        val composerImpl = composer
        // Skip when nothing relevant changed
        if ((dirty and 0x2d1) == 144 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            // base is both the start of the column's chain and the fallback for the screen
            // modifier, so on a narrow screen then() adds nothing.
            val base = Modifier
            val modifier = base
                .fillMaxWidth(1.0f)
                .padding(PaddingValues(0.0f.dp, 24f.dp, 0.0f.dp, 0.0f.dp))
            // Each startReplaceGroup with a constant key is closed by endReplaceGroup before its
            // branch ends; these pairs must stay balanced for the composer's group nesting.
            composerImpl.startReplaceGroup(-1210152508)
            // Wide screens get an additional screen-dependent modifier
            val screenModifier =
                if ((composerImpl.consume(LocalConfiguration) as Configuration).screenWidthDp > 904)
                    ScreenModifiers.withScreenPadding(base, ScreenModifiers.screenPadding())
                else base
            composerImpl.endReplaceGroup()
            // For example, at 905dp the column gets fillMaxWidth, the 24dp top padding and the
            // screen padding; at exactly 904dp the last step is plain Modifier and only the first
            // two apply.
            val columnModifier = modifier.then(screenModifier)
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start)
            val compositeKeyHash = composerImpl.compoundKeyHash
            val localMap = composerImpl.currentCompositionLocalMap
            val materialized = composerImpl.materialize(columnModifier)
            val factory = ComposeUiNode.Constructor
            composerImpl.startReusableNode()
            // On first composition the node is created from ComposeUiNode.Constructor; on
            // recomposition the existing node is reused in place.
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            Updater<ComposeUiNode>(composerImpl).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composerImpl).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written while inserting and whenever the remembered value no longer
            // matches the hash read above.
            if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                composerImpl.updateRememberedValue(compositeKeyHash)
                composerImpl.apply(compositeKeyHash, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composerImpl).set(materialized, ComposeUiNode.SetModifier)
            // index must lie within tabTypes; any other value throws IndexOutOfBoundsException
            // from the list lookup.
            when (tabTypes[index]) {
                ContentDetailsTabType.TRAILER -> {
                    composerImpl.startReplaceGroup(-2012268676)
                    // onTrailerSelected and movie are handed over together in a
                    // TrailerClickAction; the third argument is null.
                    TrailerAndMore.TrailerAndMore2(
                        movie,
                        TrailerClickAction(onTrailerSelected, movie),
                        null
                    )
                    composerImpl.endReplaceGroup()
                }
                ContentDetailsTabType.TRAILER_AND_MORE -> {
                    composerImpl.startReplaceGroup(-2013097988)
                    // One SliderItems row is stacked per container, in list order; an empty
                    // containers list leaves the column with only its padding.
                    containers.forEach {
                        val defaultSize = ItemDimensions.defaultSize
                        // Row height is chosen per container from its template's item type, so
                        // rows in the same tab can differ in height.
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
                            false
                        )
                    }
                    composerImpl.endReplaceGroup()
                }
                // EPISODES, like any unlisted tab type, emits only an empty group, so the column
                // is laid out with no children.
                ContentDetailsTabType.EPISODES -> {
                    composerImpl.startReplaceGroup(-2013183331)
                    composerImpl.endReplaceGroup()
                }
                else -> {
                    composerImpl.startReplaceGroup(-2012036641)
                    composerImpl.endReplaceGroup()
                }
            }
            // endNode() closes what startReusableNode() opened for the column, so it has to come
            // after every tab branch.
            composerImpl.endNode()
        }
    }
}
