package theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The app's colour set. A page from the CMS may override some of it through [withPageColors];
 * the default palette is dark, with light text so content stays readable on it.
 */
@Immutable
class AppColors(
    val primary: Color,
    val onPrimary: Color,
    val background: Color,
    val surface: Color,
    val onSurface: Color,
    val content: Color,
    val textPrimary: Color,
    val secondaryText: Color,
    val accent: Color,
    val highlight: Color,
    val fieldColor: Color,
) {

    /** Colour of text typed into input fields. */
    fun textColor(): Color = textPrimary

    /** Colour of the caret in input fields. */
    fun cursorColor(): Color = accent

    /** Fill behind input fields. */
    fun fieldBackground(): Color = fieldColor

    // The player screen's names for colours of this set; the JVM names keep them apart from the
    // getters of the constructor properties.
    @get:JvmName("primaryColor")
    val Primary: Color get() = primary

    @get:JvmName("onSurfaceColor")
    val OnSurface: Color get() = onSurface

    @get:JvmName("accentColor")
    val Accent: Color get() = accent

    /** Unchecked switch tracks and other muted fills. */
    val SurfaceVariant: Color get() = highlight

    /** Switch thumbs, white whatever the page colours. */
    val White: Color get() = TextPrimary

    /**
     * Returns a copy where every colour named in [pageColors] (keys are the property names, values
     * are `#RRGGBB` or `#AARRGGBB`) replaces the current one. Unknown keys and values that do not
     * parse are ignored, so a page cannot break the theme with a bad entry.
     */
    fun withPageColors(pageColors: Map<String, String>): AppColors {
        if (pageColors.isEmpty()) return this
        fun pick(key: String, current: Color): Color {
            val raw = pageColors[key]?.trim()?.takeIf { it.isNotEmpty() } ?: return current
            return try {
                Color(android.graphics.Color.parseColor(raw))
            } catch (e: IllegalArgumentException) {
                current
            }
        }
        return AppColors(
            primary = pick("primary", primary),
            onPrimary = pick("onPrimary", onPrimary),
            background = pick("background", background),
            surface = pick("surface", surface),
            onSurface = pick("onSurface", onSurface),
            content = pick("content", content),
            textPrimary = pick("textPrimary", textPrimary),
            secondaryText = pick("secondaryText", secondaryText),
            accent = pick("accent", accent),
            highlight = pick("highlight", highlight),
            fieldColor = pick("fieldColor", fieldColor),
        )
    }

    companion object {
        /** Main text on the dark background. */
        val TextPrimary = Color(0xFFFFFFFF)

        /** Secondary text: light grey, still well above 4.5:1 against [background][Dark]. */
        val TextSecondary = Color(0xFFB4B4BE)

        /** Card and sheet fill. */
        val surface = Color(0xFF1C1C24)

        /** Thin outlines around cards and fields. */
        val border = Color(0xFF3A3A48)

        /** Warnings and notices (amber, readable on [surface]). */
        val warning = Color(0xFFFFB020)

        /** The default (dark) colour set. */
        val Dark = AppColors(
            primary = Color(0xFF1F6FE5),
            onPrimary = Color(0xFFFFFFFF),
            background = Color(0xFF0F0F14),
            surface = surface,
            onSurface = TextPrimary,
            content = TextPrimary,
            textPrimary = TextPrimary,
            secondaryText = TextSecondary,
            accent = Color(0xFF3FB6F0),
            highlight = Color(0xFF2C2C3A),
            fieldColor = Palette.fieldBackground,
        )
    }
}
