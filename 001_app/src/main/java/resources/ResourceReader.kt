package resources

import android.content.Context

/**
 * Reads the app's string resources through the application [context].
 */
class ResourceReader(val context: Context)
