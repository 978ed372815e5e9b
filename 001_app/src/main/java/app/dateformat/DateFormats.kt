package app.dateformat

import java.time.format.DateTimeFormatter
import java.util.Locale

/** The date patterns the subscription screens show expiry dates in. */
object DateFormats {
    /** A subscription's expiry on the package details screen, e.g. "10 Mar 2025". */
    val subscriptionDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

    /** The end of an ISP subscription in the grace-period alert, e.g. "10/03/2025". */
    val gracePeriodDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH)
}
