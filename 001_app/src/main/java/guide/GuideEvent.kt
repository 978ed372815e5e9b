package guide

import java.time.LocalDate

/** What the TV guide screen reports to [GuideViewModel]. */
sealed interface GuideEvent

/** The channel at [position] in the guide's channel list was picked. */
data class ChannelSelected(val position: Int) : GuideEvent

/** [date] was picked in the date picker: its programs are to be listed. */
data class DatePicked(val date: LocalDate) : GuideEvent

/** The date picker moved to [date]: the program running at its start is selected. */
data class DateFocused(val date: LocalDate) : GuideEvent
