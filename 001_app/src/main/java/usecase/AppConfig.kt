package usecase

import android.content.Context

/**
 * The app's configuration as read with the application [context].
 */
class AppConfig(
    val context: Context
)
