package x4

import android.content.Context
import androidx.compose.ui.unit.LayoutDirection

/**
 * The language the app is shown in: its layout direction [a] and the context [b] whose resources
 * are in that language.
 */
class b_2(val a: LayoutDirection, val b: Context)
