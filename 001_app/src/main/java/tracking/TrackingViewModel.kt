package tracking

import androidx.lifecycle.ViewModel
import events.EventReporter
import usecase.AnalyticsUseCase

/**
 * Screen tracking's view model (ServiceProvider index 3); the three reporters are distinct and
 * told apart by position.
 */
class TrackingViewModel(
    private val analyticsUseCase: AnalyticsUseCase,
    private val firstReporter: EventReporter,
    private val secondReporter: EventReporter,
    private val thirdReporter: EventReporter
) : ViewModel()
