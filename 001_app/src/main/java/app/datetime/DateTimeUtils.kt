package app.datetime

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import util.parseDateTime

/** Date-time helpers in the device's time zone. */
object DateTimeUtils {
    /** Now, in the device's default time zone. */
    fun currentDateTime(): LocalDateTime = LocalDateTime.now(ZoneId.systemDefault())

    /**
     * An ISO-8601 date-time from the backend as a local time in the device's zone. A value with an
     * offset or zone is converted; one without is taken as local already. Null if unreadable.
     */
    fun toLocalDateTime(value: String): LocalDateTime? =
        try {
            ZonedDateTime.parse(value).withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
        } catch (e: DateTimeParseException) {
            parseDateTime(value)
        }
}
