/*
 * Shared builder lambdas for popUpTo, navigation options and the go-back analytics event.
 */
package app.navigation

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

import analytics.EventBuilder as TrackEventBuilder

/**
 * Keeps the target and saves the popped screens' state.
 */
internal val POP_UP_TO_SAVE_STATE: PopUpToBuilder.() -> Unit = {
    inclusive = false
    saveState = true
}

internal val POP_UP_TO_INCLUSIVE: PopUpToBuilder.() -> Unit = { inclusive = true }

internal val POP_UP_TO_INCLUSIVE_DEFAULT: PopUpToBuilder.() -> Unit = { inclusive = true }

/**
 * Removes the sign-in entry, matched by its registered route pattern with placeholders.
 */
internal val SIGN_IN_NAV_OPTIONS: NavOptionsBuilder.() -> Unit = {
    popUpTo(
        "sign-in?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}",
        POP_UP_TO_INCLUSIVE
    )
}

internal val GO_BACK_TRACKING_OPTIONS: TrackEventBuilder.() -> Unit = { eventName = "goback-button.click" }
