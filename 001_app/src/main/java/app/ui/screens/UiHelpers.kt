/*
 * Compose pieces for the settings screens, namely a back row, a settings scaffold and a
 * title-subtitle pair, with helpers for window callbacks, attribute lookup, progression bounds and
 * corner-radius text. windowListeners is the only function that changes outside state: under a
 * shared lock it replaces window.callback and records the wrapper.
 */
package app.ui.screens

import android.view.Window
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feature.actions.ReceiverGAction
import io.ktor.util.AttributeKey
import modifiers.mirrorForRtl
import settings.SettingsContent
import settings.SettingsTopBar
import settings.SettingsViewState
import theme.AppColors
import theme.LocalAppColors
import tv.app1001.android.R
import java.lang.ref.WeakReference

/**
 * Shared composables and small utilities.
 */
object UiHelpers {

    var mainThread: Thread? = null

    /**
     * The whole padded row is clickable because clickable comes before padding. The text's weight
     * pushes the icon to the end.
     */
    @Composable
    fun BackButton(text: String, onClick: () -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = AppColors.TextPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Icon(
                painter = painterResource(R.drawable.arrow_left),
                contentDescription = null,
                modifier = Modifier.size(24.dp).mirrorForRtl(),
                tint = LocalAppColors.current.content,
            )
        }
    }

    @Composable
    fun ContentSection(
        viewState: SettingsViewState,
        onAction: ReceiverGAction,
        onBack: () -> Unit,
        onClose: () -> Unit,
    ) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { SettingsTopBar(onAction) },
        ) { padding ->
            SettingsContent(viewState, onBack, onClose, Modifier.padding(padding))
        }
    }

    @Composable
    fun TitleSubtitleText(title: String, subtitle: String) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = title,
                style = TextStyle(color = AppColors.TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold),
            )
            Text(
                text = subtitle,
                style = TextStyle(color = AppColors.TextSecondary, fontSize = 16.sp, fontWeight = FontWeight.Normal),
            )
        }
    }

    fun colorsEqual(l1: Long, l2: Long): Boolean = l1 == l2

    // Wraps the window's callback once and caches the wrapper weakly per window.
    fun windowListeners(window: Window): v.x0_2 = synchronized(wb.e_2.f) {
        // Doing the lookup and the install under one lock keeps two threads from wrapping the same
        // window twice. A cleared weak entry counts as missing.
        val existing = wb.e_2.e[window]?.get()
        if (existing == null) {
            val callback = window.callback
            if (callback == null) {
                // Nothing is installed or cached here, so every call for a window without a
                // callback returns a new v.x0_2.
                v.x0_2()
            } else {
                val wrapper = wb.e_2(callback)
                window.callback = wrapper
                wb.e_2.e[window] = WeakReference(wrapper)
                wrapper.b
            }
        } else {
            existing.b
        }
    }

    /**
     * Keys from d() are tried in order, and the first whose value casts to vc.a_2 wins. If there
     * is no such key, vc.a_2.a is returned.
     */
    @Suppress("UNCHECKED_CAST")
    fun attributeOrDefault(scope: nc.a_2): vc.a_2 = nc.g_2.a(scope).d()
        .firstNotNullOfOrNull { key -> nc.g_2.a(scope).f(key as AttributeKey<Any>) as? vc.a_2 }
        ?: vc.a_2.a

    // Last value reached when stepping from start towards end.
    fun progressionLast(start: Int, end: Int, step: Int): Int {
        // mod keeps remainders non-negative. For example, start 0, end 10, step 3 gives 10 - (1 -
        // 0).mod(3) = 9, and start 10, end 1, step -4 gives 1 + (2 - 1).mod(4) = 2. An empty range
        // returns end.
        return when {
            step > 0 -> if (start < end) end - (end.mod(step) - start.mod(step)).mod(step) else end
            step < 0 -> if (start > end) end + (start.mod(-step) - end.mod(-step)).mod(-step) else end
            else -> throw IllegalArgumentException("Step is zero.")
        }
    }

    fun cornerRadiusString(packed: Long): String {
        val x = Float.fromBits((packed shr 32).toInt())
        val y = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
        // Equal halves, as from packFloatTwice, print the circular form. Both values pass through
        // o0.c_2.i.
        return if (x == y) "CornerRadius.circular(${o0.c_2.i(x)})"
        else "CornerRadius.elliptical(${o0.c_2.i(x)}, ${o0.c_2.i(y)})"
    }
}
