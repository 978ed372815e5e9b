package app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import coil.ImageLoader

/**
 * The app's image loader, provided by the main screen to its content; null where none was
 * provided.
 */
val LocalNavigationHost = staticCompositionLocalOf<ImageLoader?> { null }
