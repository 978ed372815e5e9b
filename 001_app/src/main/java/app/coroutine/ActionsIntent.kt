package app.coroutine

import android.content.Intent
import app.di.ActivityAction
import app.navigation.AppNavigator

/**
 * Follows [intent]'s deep link on [navigator], then marks the intent handled through [consume] (the
 * activity's action that clears its published intent). Nothing happens without an intent or a
 * navigator.
 */
fun ActionsIntent(intent: Intent?, navigator: AppNavigator?, consume: ActivityAction?) {
    if (intent == null || navigator == null) return
    navigator.handleDeepLink(intent)
    consume?.invoke()
}
