package app.ui.page

import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.components.GeneratedComponentOwner
import app.di.ApplicationComponent

/**
 * The activity component of the activity this composition runs in, the entry point through which
 * screens reach the app's bindings (as Hilt's EntryPoints.get(activity, ...) does).
 */
@Composable
fun activityComponent(): ApplicationComponent {
    var context = LocalContext.current
    while (context !is GeneratedComponentOwner && context is ContextWrapper) {
        context = context.baseContext
    }
    return (context as GeneratedComponentOwner).generatedComponent() as ApplicationComponent
}
