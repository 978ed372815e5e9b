// Stand-ins for Amplitude session replay's reflection helpers ColorUtils, ComposeGraph and ViewUtils,
// written for this project's copy of SessionReplay, which calls warmUp() on each off the main thread
// so the reflective look-ups are done before the first capture; the replay stand-ins use the rest.
package com.amplitude.android.sessionreplay

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

object ColorUtils {
    private val gradientColor: Method? by lazy {
        runCatching { GradientDrawable::class.java.getMethod("getColor") }.getOrNull()
    }

    fun warmUp() {
        gradientColor
    }

    /** The view's solid background colour, when it has one. */
    fun backgroundColor(view: View): Int? =
        when (val background = view.background) {
            is ColorDrawable -> background.color
            is GradientDrawable -> runCatching {
                (gradientColor?.invoke(background) as? android.content.res.ColorStateList)?.defaultColor
            }.getOrNull()
            else -> null
        }

    fun toCss(color: Int): String =
        "rgba(${(color shr 16) and 0xff},${(color shr 8) and 0xff},${color and 0xff},${((color ushr 24) / 255f)})"
}

object ComposeGraph {
    /** Compose's host view class, null when Compose is not in the app. */
    val composeViewClass: Class<*>? by lazy {
        runCatching { Class.forName("androidx.compose.ui.platform.AndroidComposeView") }.getOrNull()
    }

    fun warmUp() {
        composeViewClass
    }
}

object ViewUtils {
    private val transitionAlpha: Method? by lazy {
        runCatching { View::class.java.getMethod("getTransitionAlpha") }.getOrNull()
    }
    private val entryNames = ConcurrentHashMap<Int, String>()

    fun warmUp() {
        transitionAlpha
    }

    /** Alpha times transition alpha, as drawn. */
    fun opacity(view: View): Float =
        view.alpha * ((runCatching { transitionAlpha?.invoke(view) }.getOrNull() as? Float) ?: 1f)

    /** The view's id resource entry name, "" without an id. */
    fun viewId(view: View): String {
        val id = view.id
        if (id == View.NO_ID) return ""
        return entryNames.getOrPut(id) {
            runCatching { view.resources.getResourceEntryName(id) }.getOrDefault(id.toString())
        }
    }
}
