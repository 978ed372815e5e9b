package theme

import androidx.compose.ui.graphics.Color

/** Fixed colours that do not change with the page colours. */
object Palette {
    /** Fill of input fields on dark screens. */
    val fieldBackground = Color(0xFF262630)

    /** Container colour of text fields in the settings screens. */
    val fieldContainer = Color(0xFF262630)
}
