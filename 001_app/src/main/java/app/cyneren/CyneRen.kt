/*
 * Builds Compose UI for a program schedule and adds conversion helpers used alongside it.
 * ProgramPager shows a tab per item that either scrolls a PagerState or opens the player, while
 * ProgramList keeps its list in remembered state and draws it through ProgramListContent's padded
 * LazyColumn. PageContent collects the view model's uiState, creates a pager state and three
 * remembered flags, and hands them to CyneRenContent inside a theme tinted by the page's colors.
 * ProgramItemLayout fixes the slot layout that ProgramItem fills and ProgramItemPreview leaves
 * empty. The remaining functions map a cue to U9.q_2, end a request carrying several Host headers,
 * extract type-argument info, find or register a source component, and map an enum ordinal to a
 * PorterDuff mode.
 */
package app.cyneren

import android.graphics.PorterDuff
import android.text.Layout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Image
import app1001.common.domain.model.cms.Page
import coil.compose.AsyncImage
import com.bitmovin.analytics.api.SourceMetadata
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import components.TopBar
import kotlinx.coroutines.launch
import programlist.ProgramListViewModel
import theme.AppTheme
import theme.LocalAppColors
import java.time.LocalDate
import kotlin.reflect.KClass
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

// Marker for a cue dimension that has not been set.
private const val UNSET_DIMENSION = -Float.MAX_VALUE

/**
 * Tab index doubles as page index, so items must line up with pages. Tapping the selected tab
 * calls openPlayer; any other tab animates the pager there. Tabs are labelled by toString, and the
 * empty indicator and divider leave selection shown only through each Tab's selected state.
 */
@Composable
fun <T> ProgramPager(
    pagerState: PagerState,
    items: List<T>,
    modifier: Modifier,
    openPlayer: () -> Unit
) {
    if (pagerState.pageCount == 0) return
    val coroutineScope = rememberCoroutineScope()
    // With pages but no items nothing is drawn.
    if (items.isNotEmpty()) {
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = modifier,
            backgroundColor = LocalAppColors.current.surface,
            contentColor = LocalAppColors.current.onSurface,
            edgePadding = 0.dp,
            indicator = {},
            divider = {},
        ) {
            items.forEachIndexed { index, item ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        if (pagerState.currentPage == index) {
                            openPlayer()
                        } else {
                            // The scope comes from rememberCoroutineScope, so the animation is
                            // cancelled if this composable leaves composition.
                            coroutineScope.launch { pagerState.animateScrollToPage(index) }
                        }
                    },
                    text = { Text(text = item.toString()) },
                )
            }
        }
    }
}

/**
 * LocalDate.toString gives the ISO form yyyy-MM-dd; tapping it calls onClickCalendar.
 */
@Composable
fun DateHeader(date: LocalDate,
               onClickCalendar: () -> Unit,
               onClickChannelPicker: () -> Unit) {
    TopBar(
        modifier = Modifier.fillMaxWidth(),
        title = {
            Text(text = date.toString(), modifier = Modifier.clickable { onClickCalendar() })
        },
    ) {
        // This Text in the action slot serves as the click target for onClickChannelPicker.
        Text(text = "", modifier = Modifier.clickable { onClickChannelPicker() })
    }
}

@Composable
fun <T> ProgramList(
    channel: Channel,
    programs: List<T>,
    modifier: Modifier,
    lazyListState: LazyListState,
    spacing: Float,
    onClick: (T) -> Unit

) {
    // remember has no key, so this holds the first list; a new programs list reaches it only
    // through the effect below, after the composition it arrived in.
    val programsState = remember { mutableStateOf(programs) }
    ProgramListContent(
        programs = programsState.value,
        modifier = modifier,
        lazyListState = lazyListState,
        spacing = spacing,
        content = { program ->
            Box(modifier = Modifier.clickable { onClick(program) }) {
                Text(text = program.toString())
            }
        },
    )
    // Restarts whenever programs changes by equality and writes it into the state, which
    // recomposes ProgramListContent with the new list.
    LaunchedEffect(programs) {
        programsState.value = programs
    }
}

@Composable
fun <T> ProgramListContent(
    programs: List<T>,
    modifier: Modifier,
    lazyListState: LazyListState,
    spacing: Float,
    content: @Composable (T) -> Unit,
) {
    // Each item gets the full spacing horizontally and half of it above and below.
    val padding = PaddingValues(
        start = spacing.dp,
        top = (spacing / 2).dp,
        end = spacing.dp,
        bottom = (spacing / 2).dp
    )
    // For spacing 16 each item gets 16dp left and right and 8dp above and below, so neighbouring
    // items sit 16dp apart.
    LazyColumn(
        modifier = modifier,
        state = lazyListState,
    ) {
        // No key is given, so items are identified by position.
        items(programs) { program ->
            Box(modifier = Modifier.padding(padding)) {
                content(program)
            }
        }
    }
}

/**
 * The three flags are passed as MutableState holders rather than values, so the same objects stay
 * shared across recompositions.
 */
@Composable
fun PageContent(
    page: Page,
    viewModel: ProgramListViewModel = hiltViewModel(),
    openPlayer: (Channel) -> Unit,
    onNavigate: () -> Unit,
) {
    val uiState = viewModel.uiState.collectAsState()
    // Events from the content go straight to the view model through this method reference.
    val processEvent = viewModel::processEvent
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberPagerState()
    var isScrolling = remember {
       mutableStateOf(false)
    }
    // Re-runs each time isScrollInProgress flips and only ever sets isScrolling to true, when a
    // scroll starts.
    LaunchedEffect(scrollState.isScrollInProgress) {
        if (scrollState.isScrollInProgress) {
            isScrolling.value = true
        }
    }

    var isLoading = remember {
        mutableStateOf(false)
    }

    var isRefreshing = remember {
        mutableStateOf(false)
    }

    // Content inherits the current app colors merged with page.colorsMap through withPageColors.
    AppTheme(LocalAppColors.current.withPageColors(page.colorsMap)) {
        CyneRenContent(
            pagerState = scrollState,
            uiState = uiState,
            processEvent = processEvent,
            onNavigate = onNavigate,
            isRefreshing = isRefreshing,
            isLoading = isLoading,
            isScrolling = isScrolling,
            openPlayer = openPlayer,
            coroutineScope = coroutineScope,
        )
    }
}

/**
 * Top row: time, 12dp gap, then a divider filling the rest. Middle row: image, text column, badge.
 * Below: progress and a closing divider.
 */
@Composable
fun ProgramItemLayout(
    modifier: Modifier,
    timeContent: @Composable () -> Unit,
    imageContent: @Composable () -> Unit,
    titleContent: @Composable () -> Unit,
    subtitleContent: @Composable () -> Unit,
    badgeContent: @Composable () -> Unit,
    progressContent: @Composable () -> Unit
) {
    Column(modifier = modifier) {
        Row {
            timeContent()
            Spacer(modifier = Modifier.width(12.dp))
            Divider(modifier = Modifier.fillMaxWidth().align(Alignment.CenterVertically))
        }
        Row(modifier = Modifier.padding(vertical = 16.dp)) {
            // Height 52dp at 16:9 gives a width of about 92.4dp (52 × 16 / 9).
            Box(modifier = Modifier.height(52.dp).aspectRatio(16f / 9f)) {
                imageContent()
            }
            // weight(1f) lets the text column take whatever width the image and the 32dp badge
            // leave.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                titleContent()
                Spacer(modifier = Modifier.height(12.dp))
                subtitleContent()
            }
            Box(modifier = Modifier.size(32.dp).align(Alignment.Bottom)) {
                badgeContent()
            }
        }

        progressContent()

        Divider()
    }
}

/**
 * Every slot is empty, so only the fixed boxes, spacers and dividers show.
 */
@Composable
fun ProgramItemPreview(modifier: Modifier = Modifier) {
    ProgramItemLayout(
        modifier = modifier,
        timeContent = {},
        imageContent = {},
        titleContent = {},
        subtitleContent = {},
        badgeContent = {},
        progressContent = {},
    )
}

/**
 * When progress is null no indicator is drawn; image and badge are passed to AsyncImage without a
 * content description.
 */
@Composable
fun ProgramItem(
    modifier: Modifier = Modifier,
    programTime: String,
    image: Image?,
    title: String,
    subtitle: String,
    badge: Image?,
    progress: Float?
) {

    ProgramItemLayout(
        modifier = modifier,
        timeContent = { Text(text = programTime) },
        imageContent = { AsyncImage(model = image, contentDescription = null) },
        titleContent = { Text(text = title) },
        subtitleContent = { Text(text = subtitle) },
        badgeContent = { AsyncImage(model = badge, contentDescription = null) },
        progressContent = {
            progress?.let { LinearProgressIndicator(progress = it, modifier = Modifier.fillMaxWidth()) }
        },
    )

}

/**
 * Each cue dimension equal to UNSET_DIMENSION gets a fixed fallback instead of being scaled. Line:
 * LineTypeNumber keeps the value, other types multiply by 100 (0.85 → 85). Position and size also
 * multiply by 100 (0.5 → 50), with size falling back to 100f. Line alignment is read from cue.i
 * only for LineTypeFraction.
 */
fun toSubtitleProperties(cue: K7.d_2): U9.q_2 {
    val lineValue = cue.g
    val lineType = cue.h
    val line: U9.f_2 = when {
        lineValue == UNSET_DIMENSION -> U9.c_2.a
        lineType == K7.b_2.LineTypeNumber -> U9.e_2(lineValue)
        else -> U9.e_2(lineValue * 100)
    }
    val lineAlign = if (lineType == K7.b_2.LineTypeFraction) {
        // A null cue.i becomes -1, which falls to Start; only table results 1 and 2 give Center
        // and End.
        when (cue.i?.let { o9.S4_2.`$SwitchMap$K7$a_2`[it.ordinal] } ?: -1) {
            1 -> U9.h_2.Center
            2 -> U9.h_2.End
            else -> U9.h_2.Start
        }
    } else {
        U9.h_2.Start
    }
    val positionValue = cue.j
    val position: U9.l = if (positionValue == UNSET_DIMENSION) U9.i_2.a else U9.k_2(positionValue * 100)
    // A null cue.m yields -1 and so Unset.
    val vertical = when (cue.m?.let { o9.S4_2.`$SwitchMap$K7$c_2`[it.ordinal] } ?: -1) {
        1 -> U9.s_2.LeftToRight
        2 -> U9.s_2.RightToLeft
        else -> U9.s_2.Unset
    }
    val size = cue.l.let { if (it == UNSET_DIMENSION) 100f else it * 100 }
    // ALIGN_CENTER and a null alignment both give Center.
    val align = when (cue.f) {
        Layout.Alignment.ALIGN_NORMAL -> U9.b_2.Start
        Layout.Alignment.ALIGN_OPPOSITE -> U9.b_2.End
        else -> U9.b_2.Center
    }
    val positionAlign = when (cue.k?.let { o9.S4_2.`$SwitchMap$K7$a_2`[it.ordinal] } ?: -1) {
        1 -> U9.n_2.Center
        2 -> U9.n_2.LineRight
        3 -> U9.n_2.LineLeft
        else -> U9.n_2.Auto
    }
    // The fourth argument is true only for LineTypeNumber.
    return U9.q_2(
        vertical,
        line,
        lineAlign,
        lineType == K7.b_2.LineTypeNumber,
        size,
        align,
        position,
        positionAlign
    )
}

/**
 * Responds with [bc.B_2.i] and finishes the pipeline when the request carries more than one Host header.
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun Hc.f_2<*, *>.rejectDuplicateHostHeader() {
    // a is cast to nc.b_2 here and again below; any other type throws ClassCastException.
    val hostHeaders = (a as nc.b_2).request.headers.c("Host")
    // A missing Host header or exactly one value lets the call continue untouched.
    if (hostHeaders != null && hostHeaders.size > 1) {
        val call = a as nc.b_2
        val status = bc.B_2.i
        val statusType = typeOf<bc.B_2>()
        // Type info for bc.B_2 is built from both its KClass and KType before the status is sent.
        yc.c_2.a(call.response, u6.a_2.H(bc.B_2::class, statusType, statusType.javaType))
        call.response.c().b(call, status)
        b()
    }
}

@OptIn(ExperimentalStdlibApi::class)
fun Ic.a_2.firstTypeArgumentInfo(): Ic.a_2 {
    // Throws when c is null, has no type arguments or its first argument is a star projection
    // (null type); the cast fails if the classifier is a type parameter.
    val argumentType = c!!.arguments[0].type!!
    return Ic.a_2(argumentType.classifier as KClass<*>, argumentType, argumentType.javaType)
}

/**
 * this must be an x9.Z_2. The registry map is keyed by the KClass of u7.c_2; a stored entry of
 * another type makes the cast below throw.
 */
fun X7.d_2.getOrCreateSourceComponent(): u7.c_2 {
    val player = this as x9.Z_2
    val key = u7.c_2::class
    val registry = player.a
    val entry = registry.a[key] as d8.b_2?
    if (entry != null) {
        Ja.j_2.q(key, entry)
    }
    var component = entry as u7.c_2?
    if (component == null) {
        component = u7.c_2(this, SourceMetadata(), player.d)
        registry.a(component)
    }
    return component
}

/**
 * Compares two Ints by value.
 */
fun isSameValue(first: Int, second: Int): Boolean {
    return first == second
}

fun toPorterDuffMode(mode: x1.b_2): PorterDuff.Mode? {
    // Maps by ordinal, so it depends on the declaration order of x1.b_2: ordinal 3 gives SRC_OVER,
    // and ordinals from 18 up give null.
    return when (mode.ordinal) {
        0 -> PorterDuff.Mode.CLEAR
        1 -> PorterDuff.Mode.SRC
        2 -> PorterDuff.Mode.DST
        3 -> PorterDuff.Mode.SRC_OVER
        4 -> PorterDuff.Mode.DST_OVER
        5 -> PorterDuff.Mode.SRC_IN
        6 -> PorterDuff.Mode.DST_IN
        7 -> PorterDuff.Mode.SRC_OUT
        8 -> PorterDuff.Mode.DST_OUT
        9 -> PorterDuff.Mode.SRC_ATOP
        10 -> PorterDuff.Mode.DST_ATOP
        11 -> PorterDuff.Mode.XOR
        12 -> PorterDuff.Mode.ADD
        13 -> PorterDuff.Mode.MULTIPLY
        14 -> PorterDuff.Mode.SCREEN
        15 -> PorterDuff.Mode.OVERLAY
        16 -> PorterDuff.Mode.DARKEN
        17 -> PorterDuff.Mode.LIGHTEN
        else -> null
    }
}
