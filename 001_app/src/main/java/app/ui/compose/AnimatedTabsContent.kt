/*
 * Lays out a full-width column on the theme background, with AudioTabSelect on top and a centred
 * row of playback buttons below it. An overlay control is pinned to the right end of that row.
 * Every piece of state comes from the caller and is read during composition, so a change to
 * visible, listState, flag1 or flag2 recomposes the parts that read it. The function writes no
 * state itself; it passes tabs, onSelect, onTabChange and the button callbacks on to the children.
 */
package app.ui.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.coroutine.AudioTabSelect
import app.coroutine.PlayerOverlayContent
import androidx.compose.foundation.Image as ProgressIndicator
import theme.LocalAppColors

/** Tab selector and playback buttons; the side buttons are hidden while [visible] is true. */
@Composable
fun AnimatedVisibilityScope.AnimatedTabsContent(
  modifier: Modifier,
  tabs: MutableState<Int>,
  onSelect: (Int) -> Unit,
  visible: State<Boolean>,
  onTabChange: (Boolean) -> Unit,
  onPrimary: () -> Unit,
  onSecondary: () -> Unit,
  onTertiary: () -> Unit,
  listState: MutableIntState,
  flag1: State<Boolean>,
  flag2: State<Boolean>,
) {
  // The caller's modifier comes first in the chain, so its own settings apply before the full
  // width and background that are added here.
  val fillWidth = modifier
    .fillMaxWidth()
    .background(LocalAppColors.current.background, RectangleShape)
  Column(fillWidth, horizontalAlignment = Alignment.CenterHorizontally) {
    // visible.value is also read by the button row and the overlay, so a single change to it
    // updates the tab selector, the side buttons and the overlay together.
    AudioTabSelect(visible.value, tabs, onSelect)
    val paddedBox = Modifier
      .fillMaxWidth()
      .padding(bottom = 10.dp)
    Box(paddedBox) {
      Row(
        modifier = Modifier.align(Alignment.Center),
        horizontalArrangement = Arrangement.spacedBy(56.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The 28 dp leading and trailing buttons exist only while visible is false. The row then
        // holds three items spaced 56 dp apart; otherwise it holds only the central button.
        if (!visible.value) {
          IconButton(
            onClick = onPrimary,
            modifier = Modifier.size(28.dp),
            content = PlayerControlIcons.leadingButtonContent,
          )
        }
        IconButton(
          onClick = onSecondary,
          modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(LocalAppColors.current.primary, CircleShape),
        ) {
          // The icon is the drawable resource id held in listState, so writing a new id there
          // swaps the icon. It is drawn as an Image tinted onPrimary on the primary-coloured
          // circle.
          ProgressIndicator(
            painterResource(listState.intValue),
            null,
            colorFilter = ColorFilter.tint(LocalAppColors.current.onPrimary),
          )
        }
        if (!visible.value) {
          IconButton(
            onClick = onTertiary,
            modifier = Modifier.size(28.dp),
            content = PlayerControlIcons.trailingButtonContent,
          )
        }
      }
      // The overlay shares the Box with the button row and is aligned to its end, so it overlaps
      // the row's area instead of pushing the centred buttons aside.
      PlayerOverlayContent(
        flag1.value,
        flag2.value,
        visible.value,
        onTabChange,
        Modifier
          .align(Alignment.CenterEnd)
          .padding(horizontal = 10.dp),
      )
    }
  }
}
