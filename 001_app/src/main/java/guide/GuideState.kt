package guide

import app1001.common.domain.model.Channel
import app1001.common.domain.model.Program
import java.time.LocalDate

/**
 * The TV guide: its channels, the programs of the selected channel and day, and what is selected.
 * [selectedDate] is the day whose programs are listed, [focusedDate] the day the date picker is
 * on; [selectedProgramIndex] is -1 when no program is selected.
 */
data class GuideState(
    val channels: List<Channel> = emptyList(),
    val programs: List<Program> = emptyList(),
    val selectedChannelId: String? = null,
    val selectedDate: LocalDate? = null,
    val focusedDate: LocalDate? = null,
    val selectedProgramIndex: Int = -1,
)
