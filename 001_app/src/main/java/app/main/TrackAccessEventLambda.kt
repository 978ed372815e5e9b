/*
 * Fills in analytics events for access start and cancel points, and handles an application status.
 * The EventBuilder overload names the event from the chosen AccessEvent and adds a package_type
 * parameter. The two start events take that parameter from the current subscription's package
 * code, and the other two take it from the view model's premium content type. The
 * ApplicationStatus overload either sets the config state to ACTIVE or restarts the status check
 * job and launches a separate refresh, both in viewModelScope.
 */
package app.main

import analytics.EventBuilder
import androidx.lifecycle.viewModelScope
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.subscription.packageName
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Selects which event name and which package source the builder overload uses.
 */
internal enum class AccessEvent {
    OSN_START,
    TOD_SPORT_START,
    OSN_COMPLETE,
    TOD_SPORT_COMPLETE,
}

internal class TrackAccessEventLambda(
    private val viewModel: MainViewModel,
    private val eventType: AccessEvent,
) {
    operator fun invoke(builder: EventBuilder) {
        when (eventType) {
            AccessEvent.OSN_START -> {
                builder.name = "osn_access_started"
                builder.put(
                    name = "package_type",
                    value = viewModel.subscriptionController.subscriptionFlow.value.packageCode.packageName()
                )
            }
            AccessEvent.TOD_SPORT_START -> {
                builder.name = "tod_sport_access_started"
                builder.put(
                    name = "package_type",
                    value = viewModel.subscriptionController.subscriptionFlow.value.packageCode.packageName()
                )
            }
            AccessEvent.OSN_COMPLETE -> {
                builder.name = "osn_access_canceled"
                builder.put(
                    name = "package_type",
                    value = viewModel.premiumContentType.value.packageName()
                )
            }
            AccessEvent.TOD_SPORT_COMPLETE -> {
                builder.name = "tod_sport_access_canceled"
                builder.put(
                    name = "package_type",
                    value = viewModel.premiumContentType.value.packageName()
                )
            }
        }
    }

    operator fun invoke(applicationStatus: ApplicationStatus) {
        // Branches on the enum's position, not its name, so reordering the ApplicationStatus
        // constants changes which value takes the first branch.
        when (applicationStatus.ordinal) {
            5 -> viewModel.appConfigState.update { currentState ->
                currentState.copy(applicationStatus = ApplicationStatus.ACTIVE)
            }
            else -> {
                // Restart the status check job before launching the follow-up refresh
                viewModel.applicationStatusJob?.cancel()
                // The job is stored so the next call can cancel it before relaunching. The refresh
                // below is launched separately and is not tracked.
                viewModel.applicationStatusJob = viewModel.viewModelScope.launch {
                    ApplicationStatusCheckCoroutine(viewModel).run()
                }
                viewModel.viewModelScope.launch { ApplicationStatusRefreshCoroutine(viewModel).run() }
            }
        }
    }
}
