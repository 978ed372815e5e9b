package app.feature.actions

import androidx.compose.runtime.State
import androidx.navigation.PopUpToBuilder

/** The subscription actions' reads: a state holding whether the user is signed in. */
internal fun readBooleanState(state: State<*>): Boolean = state.value as Boolean

/** A state holding a premium content type (its package code). */
internal fun readIntState(state: State<*>): Int = (state.value as Number).toInt()

/**
 * How the subscription page's close, continue and load failure leave for the first top-level
 * item: everything down to the graph's root goes, nothing is saved.
 */
internal object StateValueFactory {
    val CLOSE: PopUpToBuilder.() -> Unit = {}
    val CONTINUE: PopUpToBuilder.() -> Unit = {}
    val LOAD_ERROR: PopUpToBuilder.() -> Unit = {}
}
