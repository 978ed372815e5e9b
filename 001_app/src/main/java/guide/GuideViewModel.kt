package guide

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The TV guide's view model; its events are handled through CastEventAdapter (classId 18). */
class GuideViewModel : ViewModel() {
    val state = MutableStateFlow(GuideState())
}
